/*
 * Holds the API interface as repository and a countries LiveData whose value is a Result wrapping
 * a nullable CountryManager; there are no methods.
 */
package com.soltator.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui2.Result
import com.soltator.jsonModels.CountryManager
import com.soltator.retrofit.SoltatorGoRestInterface

class EditorNoteViewModel(val repository: SoltatorGoRestInterface) : ViewModel() {
    val countries = MutableLiveData<Result<CountryManager?>>()
    private val LOG_TAG = "EditorNoteViewModel"
}
