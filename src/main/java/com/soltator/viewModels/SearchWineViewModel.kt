/*
 * Holds the search API and a LiveData slot for the latest explore result, wrapped in Result, for
 * observers to read.
 */
package com.soltator.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.restmanager.vivinomodels.ExploreResult
import com.soltator.retrofit.SoltatorGoRestInterface
import app.ui2.Result

class SearchWineViewModel(val api: SoltatorGoRestInterface) : ViewModel() {
    val tag = SearchWineViewModel::class.java.simpleName
    val results = MutableLiveData<Result<ExploreResult?>?>()
}
