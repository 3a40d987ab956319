package app.checkout3

import android.content.Intent
import app.checkout.PlusSubscriptionLoader
import app.checkout4.StripeHelper
import com.soltator.checkout.viewmodels.OrderSummaryViewModel
import com.stripe.android.getPaymentIntentResult
import kotlin.coroutines.cancellation.CancellationException

// The order summary's Plus steps on its view model and its Stripe helper.

/**
 * Loads the user's Plus subscription, or the plan on offer when there is none, into subscription
 * and subscriptionPlan.
 */
suspend fun OrderSummaryViewModel.loadPlusSubscription() {
    PlusSubscriptionLoader(this)()
}

/**
 * Reads the payment intent that a Stripe payment confirmation hands back in an activity result
 * and tells [callback]; a missing result or a failed lookup goes to onError.
 */
suspend fun StripeHelper.onPaymentResult(requestCode: Int, data: Intent?, callback: StripeHelper.IntentCallback) {
    try {
        val result = stripe.getPaymentIntentResult(requestCode, data!!)
        callback.onSuccess(result.intent)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        callback.onError(e)
    }
}
