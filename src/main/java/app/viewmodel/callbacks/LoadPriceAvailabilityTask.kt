/*
 * Loads the price availability stored for a vintage id and posts it to priceAvailability. When
 * none is stored nothing is posted, so the previous value stays.
 */
package app.viewmodel.callbacks

import com.soltator.viewModels.VintageDetailsViewModel
import soltator.database.DatabaseHelper

class LoadPriceAvailabilityTask(private val vintageId: Long, private val viewModel: VintageDetailsViewModel) {

    fun run() {
        val availabilty = DatabaseHelper.getPriceAvailabilityDao2().load(vintageId)
        if (availabilty != null) {
            viewModel.priceAvailability.postValue(availabilty)
        }
    }
}
