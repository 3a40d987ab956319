/*
 * Loads a vintage by id from the local database and posts it: a deep load to referenceVintage, a
 * plain load to localVintage.
 */
package app.viewmodel.callbacks

import com.soltator.viewModels.VintageDetailsViewModel
import soltator.database.DatabaseHelper

internal suspend fun loadVintage(deep: Boolean, viewModel: VintageDetailsViewModel, vintageId: Long) {
    if (deep) {
        viewModel.referenceVintage.postValue(
            DatabaseHelper.getVintageDao2().loadDeep(vintageId)
        )
    } else {
        viewModel.localVintage.postValue(
            DatabaseHelper.getVintageDao2().load(vintageId)
        )
    }
}
