package app.viewmodel.callbacks

import com.soltator.databasemanager.vivinomodels.Grape
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.databasemanager.vivinomodels.Wine
import com.soltator.viewModels.VintageDetailsViewModel
import kotlinx.coroutines.runBlocking

/**
 * Posts the grapes the details screen shows (setGrapes: the user's corrections first, then the
 * vintage's own grapes, then the wine's). Runs on the view model's executor and counts down the
 * load latch once, however it ends.
 */
class VintageGrapesTask(
    private val viewModel: VintageDetailsViewModel,
    private val vintage: Vintage,
    private val wine: Wine,
) : Runnable {
    override fun run() {
        try {
            val wineGrapes: List<Grape> = wine.grapeList ?: emptyList()
            runBlocking {
                setGrapes(viewModel.userVintage, vintage, vintage.id, wineGrapes, viewModel.userVintage?.id, viewModel)
            }
        } catch (e: Exception) {
            // A failed database read leaves the grapes as they were.
        } finally {
            viewModel.loadLatch.countDown()
        }
    }
}
