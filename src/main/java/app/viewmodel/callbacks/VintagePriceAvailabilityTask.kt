package app.viewmodel.callbacks

import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.viewModels.VintageDetailsViewModel

/**
 * The details screen's stored price availability load, run on the view model's executor: posts the
 * locally stored availability of the vintage (LoadPriceAvailabilityTask). It does not touch the
 * load latch.
 */
class VintagePriceAvailabilityTask(
    private val viewModel: VintageDetailsViewModel,
    private val vintage: Vintage,
) : Runnable {
    override fun run() {
        val vintageId = vintage.id ?: return
        LoadPriceAvailabilityTask(vintageId, viewModel).run()
    }
}
