package tasks

import model.VintageUtils
import com.soltator.retrofit.TopListInclude
import network2.ApiClient
import java.io.IOException

/**
 * Reloads one vintage from the backend and stores it locally, so screens showing it (the cellar,
 * the wine page) read the current data. Runs on the caller's thread.
 */
class VintageRefreshTask(private val vintageId: Long) {

    /** A failed request or an unsuccessful response leaves the stored vintage as it was. */
    fun execute() {
        try {
            val response = ApiClient.getApi().getVintageDetails(
                vintageId.toString(),
                true,
                TopListInclude.reference,
                true,
                null,
                null,
                ApiClient.getCountryCode(),
                true
            ).execute()
            val vintage = response.body()
            if (response.isSuccessful && vintage != null) {
                VintageUtils.saveVintage(vintage, false)
            }
        } catch (e: IOException) {
            return
        }
    }
}
