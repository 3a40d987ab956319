package com.soltator.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.soltator.databasemanager.vivinomodels.Winery
import com.soltator.retrofit.SoltatorGoRestInterface
import app.ui2.Result

class WineryDetailsViewModel(private val savedStateHandle: SavedStateHandle, private val api: SoltatorGoRestInterface): ViewModel() {

    /**
     * Bundles wineryId and winerySeo with the loaded Winery so observers receive all three in a
     * single update.
     */
    data class WineryData(
        val wineryId: Long,
        val winerySeo: String,
        val winery: Winery
    )

    val wineryData = MutableLiveData<Result<WineryData>>()

    val winery = MutableLiveData<Winery>()
}
