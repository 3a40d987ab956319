package app.checkout3

import app.address.CheckoutForm
import app.checkout5.GooglePayMethod
import app.checkout5.PaymentMethodBase
import com.soltator.checkout.jsonModels.google.GooglePaymentMethod
import com.soltator.jsonModels.PurchaseOrderBody
import com.stripe.android.model.PaymentMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Turns the payment method Stripe created from a Google Pay payment into a Plus purchase: the
 * order takes the method's id and the shipping and billing addresses Google Pay returned, and goes
 * to the helper's callback.
 */
class GooglePayPaymentMethodCallback(
    private val helper: PlusCheckoutHelper,
    private val method: GooglePayMethod,
    private val googlePaymentMethod: GooglePaymentMethod
) : PaymentMethodBase.PaymentMethodCallback {

    override fun onPaymentMethod(paymentMethod: PaymentMethod) {
        // The address formats are looked up over the network, so the order is built off the main
        // thread; the callback hears on the main thread.
        CoroutineScope(helper.dispatcher).launch {
            val addresses = PurchaseOrderBody()
            method.fillOrderAddresses(googlePaymentMethod, addresses)
            val body = helper.buildPurchaseOrderBody(paymentMethod.id, CheckoutForm())
            addresses.shipping.fullAddress?.let { body.shippingAddress = it }
            addresses.payment.fullAddress?.let { body.billingAddress = it }
            withContext(Dispatchers.Main) {
                helper.callback?.submitSoltatorPlusPurchase(body)
            }
        }
    }

    override fun onError(message: String?) {
        helper.callback?.showUserSubscriptionError(message)
    }
}
