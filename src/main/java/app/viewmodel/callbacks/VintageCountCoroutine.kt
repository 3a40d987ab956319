/*
 * Counts the rows in the user vintage table and posts that number to the view model's priceId
 * LiveData.
 */
package app.viewmodel.callbacks

import com.soltator.viewModels.VintageDetailsViewModel
import soltator.database.DatabaseHelper

class VintageCountCoroutine(
    private val viewModel: VintageDetailsViewModel
) {

    suspend fun userVintageCount() {
        val count = DatabaseHelper.getUserVintageDao2().count()
        // postValue hands the count over to the main thread, so this can run on a background one.
        viewModel.priceId.postValue(count)
    }
}
