package app.viewmodel.callbacks

import com.soltator.databasemanager.vivinomodels.Wine
import com.soltator.viewModels.VintageDetailsViewModel

/**
 * Fetches and stores the sponsorship of the wine's winery through the view model
 * (fetchWinerySponsorship posts it to winerySponsorshipData). It counts down the load latch once,
 * however the fetch ends.
 */
class WinerySponsorshipTask(
    private val viewModel: VintageDetailsViewModel,
    private val wine: Wine,
) : Runnable {
    override fun run() {
        try {
            val wineryId = wine.winery_id
            if (wineryId != null) {
                viewModel.fetchWinerySponsorship(wineryId)
            }
        } finally {
            viewModel.loadLatch.countDown()
        }
    }
}
