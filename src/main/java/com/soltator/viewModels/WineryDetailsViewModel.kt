package com.soltator.viewModels

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.soltator.databasemanager.vivinomodels.Winery
import com.soltator.retrofit.SoltatorGoRestInterface
import app.ui2.Result
import app.viewmodel.callbacks.WineryDetailsCallback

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

    /**
     * The winery the screen is for: the "winery_id" extra, else the last segment of the link
     * (…/wineries/123 or …/wineries/seo-name). First is 0 when no id is known, second the SEO name
     * when the link names one.
     */
    fun getWineryId(data: Uri?): Pair<Long, String?> {
        val extraId = savedStateHandle.get<Long>("winery_id")
        if (extraId != null && extraId != 0L) {
            return Pair(extraId, null)
        }
        val segment = data?.lastPathSegment ?: return Pair(0L, null)
        val id = segment.toLongOrNull()
        return if (id != null) Pair(id, null) else Pair(0L, segment)
    }

    /** Fetches the winery and stores it; wineryData gets the result. The SEO name is the server's. */
    fun getWineryDetails(wineryId: Long, seoName: String?) {
        if (wineryId == 0L) {
            return
        }
        api.getWineryDetails(wineryId).enqueue(WineryDetailsCallback(this))
    }
}
