package tasks

import com.soltator.CoreApplication
import com.soltator.viewModels.VintageDetailsViewModel

/**
 * The wine page's load of a vintage already stored locally: the stored vintage is refreshed from
 * the server, then the page's section loads are scheduled. [kind] 4 also reloads the stored row
 * after the refresh, so the loads see the server's data. Runs on the caller's thread.
 */
class VintageDetailsTask(private val viewModel: VintageDetailsViewModel, private val kind: Int) : Runnable {

    override fun run() {
        val vintage = viewModel.vintage ?: return
        viewModel.fetchVintageDetails(vintage.id)
        if (kind == 4) {
            // A failed refresh leaves the row as it was; refresh() then reads the same data.
            try {
                vintage.refresh()
            } catch (e: Exception) {
            }
        }
        viewModel.scheduleVintageLoads(CoreApplication.getInstance().resources, vintage, true)
    }
}
