/*
 * Runs one of two background jobs, chosen by taskType, on a receiver of the matching type. Type 0
 * fetches the wine clubs synchronously and finds the one whose id equals clubId. It loads that
 * club's subscription info and posts the result to the main handler, or else reports an error to
 * the listener. Any other type prefetches the profile user's data and posts null to deleteResult.
 */
package app.checkout4

import android.util.Log
import androidx.room.n_2
import com.soltator.jsonModels.IxdaTix
import com.soltator.viewModels.ProfileViewModel
import network2.ApiClient
import app.ixdatix.UserDataPrefetchViewModel
import java.io.IOException

class ClubSubscriptionTask(
    private val taskReceiver: Any, private val taskType: Int, private val clubId: Long
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                // The cast sits outside the try, so a receiver of another type throws
                // ClassCastException out of run.
                val discountListener = taskReceiver as ClubDiscountHelper.DiscountListener
                try {
                    val response = ApiClient.getService()
                        .getWineClubs(ApiClient.getCountryCode(), ClubDiscountHelper.acquisitionSource).execute()
                    // A failed response, a null or empty body, or no club with this id all fall
                    // through to the onError call below.
                    if (response.isSuccessful) {
                        val wineClubs = response.body() as List<IxdaTix>?
                        if (wineClubs != null && wineClubs.isNotEmpty()) {
                            for (wc in wineClubs) {
                                if (wc.id == clubId) {
                                    val subInfo = ClubDiscountHelper.fetchSubscriptionInfoForClub(wc)
                                    ClubDiscountHelper.mainHandler.post(
                                        n_2(
                                            5, discountListener, wc, subInfo
                                        )
                                    )
                                    // Only the first matching club is used, and returning here
                                    // skips the onError call below.
                                    return
                                }
                            }
                        }
                    }
                } catch (e: IOException) {
                    Log.e("d0", "IOException", e)
                }
                // No matching club or the request failed
                discountListener.onError(com.soltator.restmanager.jsonModels.Error())
            }

            else -> {
                val settingsActivity = taskReceiver as ProfileViewModel
                // The prefetch is the profile user's data (styles, regions, grapes), not the club's.
                settingsActivity.userId?.let { UserDataPrefetchViewModel.prefetchUserData(it) }
                settingsActivity.deleteResult.postValue(null)
            }
        }
    }
}
