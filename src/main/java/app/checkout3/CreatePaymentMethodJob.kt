/*
 * Turns card details into a Stripe payment method and passes the result on to the helper's
 * callback. run() sends the request through the helper's lazily created StripeHelper. The nested
 * callback gets either the new method or an error string. Both outcomes are passed on only while
 * the activity is not destroyed, so a reply that arrives after the screen has closed is dropped.
 */
package app.checkout3

import android.util.Log
import androidx.lifecycle.Lifecycle
import app.address.CheckoutForm
import app.checkout4.PaymentMethodResultListener
import app.checkout5.PaymentMethodBase
import com.stripe.android.model.CardParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams

internal class CreatePaymentMethodJob(
  private val plugin: PlusCheckoutHelper,
  private val params: CardParams,
  private val addressData: CheckoutForm
) {

  fun run() {
    plugin.paymentViewModel.value.stripe.createPaymentMethod(
        PaymentMethodCreateParams.createCard(params),
        callback = PaymentMethodResultListener(
            plugin.paymentViewModel.value,
            CardPaymentMethodCallback(plugin, addressData)
        )
    )
  }

  internal class CardPaymentMethodCallback(
    private val plugin: PlusCheckoutHelper,
    private val addressData: CheckoutForm
  ) : PaymentMethodBase.PaymentMethodCallback {

    override fun onPaymentMethod(paymentMethod: PaymentMethod) {
      // The order body is built before the lifecycle check, so it is created even when the result
      // is then discarded.
      val purchaseOrder = plugin.buildPurchaseOrderBody(paymentMethod.id, addressData)
      if (plugin.activity.lifecycle.currentState != Lifecycle.State.DESTROYED) {
        plugin.callback?.submitSoltatorPlusPurchase(purchaseOrder)
      }
    }

    override fun onError(error: String) {
      Log.e("PLUS", "Skipping! PurchaseOrderBody creation!")
      if (plugin.activity.lifecycle.currentState != Lifecycle.State.DESTROYED) {
        plugin.callback?.showUserSubscriptionError(error)
      }
    }

  }
}
