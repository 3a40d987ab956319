package com.soltator.usercorrections.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.databasemanager.vivinomodels.Winery
import com.soltator.retrofit.SoltatorGoRestInterface

class ChangeWineryViewModel(
    private val api: SoltatorGoRestInterface
) : ViewModel() {
    /**
     * Winery search results observed by ChangeWineryActivityImpl.
     */
    val wineries = MutableLiveData<List<Winery>>()
}
