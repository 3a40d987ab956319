/*
 * Holds one top list result in LiveData next to a private REST interface; nothing here fetches it,
 * so whoever sets topList decides its contents.
 */
package com.soltator.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.restmanager.vivinomodels.TopListBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import app.ui2.Result

class TopListDetailsViewModel(private val api: SoltatorGoRestInterface) : ViewModel(){
    val tag = "TopListDetailsViewModel"
    val topList : MutableLiveData<Result<TopListBackend>> = MutableLiveData()

}
