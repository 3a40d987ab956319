/*
 * Runs one of two winery or wine loading steps for the vintage details view model. The step is
 * chosen by mode. Mode 0 handles the winery sponsorship and then counts down loadLatch. It calls
 * fetchWinerySponsorship for a local winery whose status is 3, and otherwise queries the local
 * sponsorship table by winery id. Any other mode requests wine highlights, but only for a vintage
 * with an empty year, no local corrections and no MIXED_VINTAGE type. It posts them when the list
 * is non-empty.
 */
package app.viewmodel.callbacks

import android.text.TextUtils
import com.soltator.CoreApplication
import com.soltator.databasemanager.othermodels.Address
import com.soltator.databasemanager.othermodels.VintageType
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.databasemanager.vivinomodels.WinerySponsorshipDao
import com.soltator.viewModels.VintageDetailsViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import soltator.database.DatabaseHelper
import java.io.IOException

class VintageHighlightsTask : Runnable {
    private val viewModel: VintageDetailsViewModel
    private val vintage: Vintage
    /**
     * 0 handles the winery sponsorship and counts down loadLatch; any other value requests wine
     * highlights.
     */
    private val mode: Int

    constructor(viewModel: VintageDetailsViewModel, vintage: Vintage, mode: Int) {
        this.mode = mode
        this.viewModel = viewModel
        this.vintage = vintage
    }

    override fun run() {
        when (mode) {
            0 -> {
                try {
                    // Every link in the chain is null-checked before status is read, and only a
                    // status equal to 3 takes the fetchWinerySponsorship path.
                    if (vintage.local_wine != null && vintage.local_wine.local_winery != null 
                        && 3 == vintage.local_wine.local_winery.status) {
                        viewModel.fetchWinerySponsorship(vintage.local_wine.local_winery.id)
                    } else {
                        // The inner catch absorbs errors from building or running the query, such
                        // as unique() finding more than one matching row.
                        try {
                            val loadWinerySponsorshipQuery = DatabaseHelper.getDaoSession().winerySponsorshipDao.queryBuilder()
                                .where(WinerySponsorshipDao.Properties.WineryId.eq(vintage.local_wine.winery_id))
                            loadWinerySponsorshipQuery.build().unique()
                        } catch (e: Exception) {
                            // Ignored
                        }
                    }
                } catch (e: Throwable) {
                    // Fail silently
                }
                // Counted down after either branch and after any caught Throwable.
                viewModel.loadLatch.countDown()
            }
            else -> {
                // Read once, so every check below uses the same user vintage.
                val userVintage = viewModel.userVintage
                FirebaseCrashlytics.getInstance().log("GetWineHighlightsEvent")

                try {
                    // Highlights are only loaded for vintages without a year, user corrections or a non-vintage flag
                    if (TextUtils.isEmpty(vintage.year)) {
                        val localWine = vintage.local_wine
                        if ((userVintage == null || userVintage.local_corrections == null)
                            && (localWine == null || localWine.vintage_type != VintageType.MIXED_VINTAGE)) {
                            // The call passes 0 and 3 as written, the stored country, and a state
                            // code derived from the stored state; either preference may be null.
                            val wineHighlightsCall = viewModel.api.getWineHighlights(
                                vintage.wine_id, 0,
                                3,
                                viewModel.sharedPreferences.getString("pref_key_country", null),
                                Address.getStateCode(viewModel.sharedPreferences.getString("pref_key_state", null),
                                    CoreApplication.instance.resources)
                            )

                            val wineHighlightsResult = wineHighlightsCall.execute()
                            if (wineHighlightsResult.isSuccessful) {
                                val highlights = wineHighlightsResult.body()
                                // A null or empty list posts nothing, so wineHighlights keeps its
                                // previous value.
                                if (!highlights.isNullOrEmpty()) {
                                    viewModel.wineHighlights.postValue(highlights)
                                }
                            }
                        }
                    }
                } catch (e: IOException) {
                    // Ignore
                }
            }
        }
    }
}
