package xq

import com.soltator.restmanager.vivinomodels.MerchantBackend
import com.soltator.wineexplorer.viewmodels.DiscoverSectionViewModel
import java.io.IOException

/**
 * Loads the merchants that a discover section names, by id, through the view model's api. Runs
 * blocking, so callers run it off the main thread. A failed or empty answer gives an empty list.
 */
class SectionsLoader(private val viewModel: DiscoverSectionViewModel, private val ids: ArrayList<*>) {

    fun run(): List<MerchantBackend> {
        val merchantIds = ids.filterIsInstance<Long>()
        if (merchantIds.isEmpty()) return emptyList()
        return try {
            val response = viewModel.api.getMerchants(merchantIds).execute()
            if (response.isSuccessful) response.body() ?: emptyList() else emptyList()
        } catch (e: IOException) {
            emptyList()
        }
    }
}
