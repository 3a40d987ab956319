/*
 * Fetches the signed-in user's wine preference profile, but only once they have placed at least
 * one order, and stores it locally. The profile is handed to UserWinePreferenceSync, and its mean
 * price is written to the view model's shared preferences under median_bottle_price.
 */
package app.viewmodel.callbacks

import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend
import com.soltator.viewModels.SplashViewModel
import user.util.UserUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui2.UserWinePreferenceSync

internal class MedianBottlePriceCoroutine(
    private val viewModel: SplashViewModel
) {

    /**
     * The request uses a blocking execute() call, so callers must keep this off the main thread;
     * with no signed-in user nothing happens.
     */
    suspend fun determineMedianBottlePrice() {
        val user = UserUtils.currentUser()
        user?.let {
            // A null order count counts as zero, so such users skip the request.
            val purchaseCount = user.purchase_order_count ?: 0
            try {
                if (purchaseCount > 0) {
                    val response =
                        viewModel.api.getWinePreferenceProfile(user.id).execute()
                    if (response.isSuccessful) {
                        val profile: WinePreferenceProfileBackend =
                            response.body() as WinePreferenceProfileBackend

                        UserWinePreferenceSync.importProfile(user.id, profile)
                        val priceAverage: Float? = profile.pricePreferences?.mean
                        // Only a non-null mean is written; otherwise any earlier stored price
                        // stays.
                        if (priceAverage != null) {
                            viewModel.preferences.edit().putFloat("median_bottle_price", priceAverage)
                                .apply()
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception, including from casting a null body, is recorded and swallowed, so
                // the caller never sees a failure.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
