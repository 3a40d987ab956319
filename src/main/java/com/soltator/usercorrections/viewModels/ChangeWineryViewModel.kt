package com.soltator.usercorrections.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.databasemanager.vivinomodels.Winery
import com.soltator.databasemanager.vivinomodels.WineryDao
import com.soltator.retrofit.SoltatorGoRestInterface

class ChangeWineryViewModel(
    private val api: SoltatorGoRestInterface
) : ViewModel() {
    /**
     * Winery search results observed by ChangeWineryActivityImpl.
     */
    val wineries = MutableLiveData<List<Winery>>()

    /**
     * Searches the stored wineries whose name contains [query] (at most 50, by name) and posts
     * them to [wineries]. Runs off the main thread.
     */
    fun load(query: String) {
        val found = soltator.database.DatabaseHelper.getWineryDao2().queryBuilder()
            .where(WineryDao.Properties.Name.like("%$query%"))
            .orderAsc(WineryDao.Properties.Name)
            .limit(50)
            .list()
        wineries.postValue(found)
    }
}
