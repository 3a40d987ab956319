package com.soltator.usercorrections.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.databasemanager.vivinomodels.Winery
import com.soltator.retrofit.SoltatorGoRestInterface
import java.io.IOException

class ChangeWineryViewModel(
    private val api: SoltatorGoRestInterface
) : ViewModel() {
    /**
     * Winery search results observed by ChangeWineryActivityImpl.
     */
    val wineries = MutableLiveData<List<Winery>>()

    /**
     * Searches the wineries named like query and posts them; a failed or refused search posts an
     * empty list. Blocks, so it runs off the main thread.
     */
    fun load(query: String?) {
        if (query.isNullOrBlank()) {
            wineries.postValue(emptyList())
            return
        }
        val found: List<Winery> = try {
            val response = api.searchWineries(query).execute()
            if (response.isSuccessful) response.body() ?: emptyList() else emptyList()
        } catch (e: IOException) {
            emptyList()
        }
        wineries.postValue(found)
    }
}
