/*
 * Holds a stories result for observers; the no-argument constructor takes the shared ApiClient
 * REST interface, so the default ViewModel factory can build it.
 */
package com.soltator.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.jsonModels.StoryBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import app.ui.helpers.Result
import network2.ApiClient

class StoriesViewModel(val api: SoltatorGoRestInterface) : ViewModel() {

    private val tag = "StoriesViewModel"
    constructor() : this(api = ApiClient.getInstance().goSoltatorRestInterface)

   val stories : MutableLiveData<Result<List<StoryBackend>>> = MutableLiveData()
}
