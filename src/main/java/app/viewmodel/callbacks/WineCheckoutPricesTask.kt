package app.viewmodel.callbacks

import android.content.res.Resources
import com.soltator.databasemanager.othermodels.Address
import com.soltator.databasemanager.vivinomodels.Wine
import com.soltator.viewModels.VintageDetailsViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException

/**
 * Loads the checkout prices and availability of the wine for the user's country and state and
 * posts them to checkoutPrices. It counts down the view model's load latch once, however the load
 * ends.
 */
class WineCheckoutPricesTask(
    private val viewModel: VintageDetailsViewModel,
    private val resources: Resources?,
    private val wine: Wine,
) : Runnable {
    override fun run() {
        FirebaseCrashlytics.getInstance().log("LoadWineCheckoutPricesEvent")
        try {
            val wineId = wine.id
            if (wineId != null) {
                val preferences = viewModel.sharedPreferences
                val state = preferences.getString("pref_key_state", null)
                // The stored state name becomes its code when resources are at hand.
                val stateCode = if (resources != null) Address.getStateCode(state, resources) else state
                val response = viewModel.api.getWineIndexCheckoutPricesAndAvailability(
                    wineId,
                    preferences.getString("pref_key_country", null),
                    stateCode
                ).execute()
                val prices = response.body()
                if (response.isSuccessful && prices != null) {
                    viewModel.checkoutPrices.postValue(prices)
                }
            }
        } catch (e: IOException) {
            // A network failure leaves the previous prices in place.
        } finally {
            viewModel.loadLatch.countDown()
        }
    }
}
