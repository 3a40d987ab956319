/*
 * Fetches the email-subscription config for a country and posts its showSubscriptionCheckBox flag
 * to passwordValid. The call uses blocking execute(). A non-2xx response, an empty body, a timeout
 * or any other I/O error posts false, so an I/O failure still gives observers a value.
 */
package app.viewmodel.callbacks

import com.soltator.jsonModels.SubscriptionConfig
import com.soltator.viewModels.SiSuViewModel
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Load from server.
 */
class EmailSubscriptionStatusTask(
    private val viewModel: SiSuViewModel,
    private val country: String
) {

    fun run() {
        try {
            val subscriptionCall =
                viewModel.api.getEmailSubscriptionForCountry(country).execute()
            if (subscriptionCall.isSuccessful()) {
                val subscription: SubscriptionConfig? = subscriptionCall.body()
                if (subscription != null) {
                    viewModel.passwordValid.postValue(subscription.showSubscriptionCheckBox)
                } else {
                    viewModel.passwordValid.postValue(false)
                }
            } else {
                viewModel.passwordValid.postValue(false)
            }
        } catch (e: SocketTimeoutException) {
            viewModel.passwordValid.postValue(false)
        } catch (e: IOException) {
            viewModel.passwordValid.postValue(false)
        }
    }
}
