package checkout

import com.stripe.android.CustomerSession
import com.stripe.android.core.StripeError
import com.stripe.android.model.PaymentMethod

/**
 * Loads the card payment methods stored for the Stripe customer, then calls back. The callback
 * runs whether the list arrived or the request failed, and at once when there is no session, so a
 * screen waiting on it always moves on.
 */
object PaymentMethodsFetcher {
    @JvmStatic
    fun fetch(session: CustomerSession?, onDone: (List<PaymentMethod>) -> Unit) {
        if (session == null) {
            onDone(emptyList())
            return
        }
        session.getPaymentMethods(PaymentMethod.Type.Card, object : CustomerSession.PaymentMethodsRetrievalListener {
            override fun onPaymentMethodsRetrieved(paymentMethods: List<PaymentMethod>) {
                onDone(paymentMethods)
            }

            override fun onError(errorCode: Int, errorMessage: String, stripeError: StripeError?) {
                onDone(emptyList())
            }
        })
    }
}
