/*
 * Maps the outcome of a Stripe payment intent onto the checkout callback. A confirmed intent
 * starts subscription confirmation in the order summary view model's scope on the default
 * dispatcher. An intent that still requires action is reported as a user cancellation. Any other
 * status, or a thrown error, becomes an error message.
 */
package app.checkout3

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.checkout.ConfirmSubscriptionWithRetryAction
import app.checkout4.StripeHelper
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PaymentIntentResultHandler(
  private val helper: PlusCheckoutHelper
) : StripeHelper.IntentCallback {

  override fun onSuccess(paymentIntent: PaymentIntent) {
    if (paymentIntent.isConfirmed) {
      // runCatching covers only the launching of the coroutine. A failure inside the launched
      // block is not caught here.
      runCatching {
        // Confirm the purchase
        helper.callback?.orderSummaryViewModel?.apply {
          viewModelScope.launch(Dispatchers.Default) {
            ConfirmSubscriptionWithRetryAction(this@apply)
          }
        }
      }.onFailure { exception ->
        helper.callback
            ?.showUserSubscriptionError("Something went wrong! Error:${exception.message}")
      }
    } else if (paymentIntent.status == StripeIntent.Status.RequiresAction) {
      helper.callback
          ?.showUserSubscriptionError("User canceled confirmation Error:${paymentIntent.lastErrorMessage}")
    } else {
      helper.callback?.showUserSubscriptionError("Payment failed or canceled Error:${paymentIntent.lastErrorMessage}")
    }
  }

  override fun onError(e: Throwable) {
    Log.e("PLUS", "onPaymentIntentResultError() $e")
    helper.callback?.showUserSubscriptionError(e.message)
  }

}
