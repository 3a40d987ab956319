/*
 * Acts on acceptance of the legal terms on the order summary screen in one of two ways, chosen by
 * kind. Kind 0 puts the selected payment method on the checkout form and opens the delivery step
 * with the country, currency, cart id and form as extras. Any other kind starts the Plus
 * subscription payment through the activity's helper and logs an analytics event.
 */
package app.checkout3

import android.content.Intent
import analytics.Analytics.AnalyticsEvent
import app.checkout4.LegalTermsHelper.LegalAcceptListener
import com.soltator.checkout.activities.DeliveryIntermediateActivity
import java.io.Serializable
import java.util.Currency
import java.util.Locale

/**
 * @param kind - 0: continue to delivery details; otherwise start the Plus subscription with Google Pay.
 */
class CheckoutSuccessCallback(
    val owner: OrderSummaryActivity2,
    val kind: Int,
) : LegalAcceptListener {

    override fun onSuccess() {
        when (kind) {
            0 -> owner.run {
                checkoutForm!!.validator = paymentAdapter.getSelected()
                val intent = Intent(this, DeliveryIntermediateActivity::class.java).apply {
                    putExtra("countryCode", getShippingCountry())
                    // Falls back to the default locale's currency when the cart or its currency is
                    // null; with a US default locale this gives USD.
                    putExtra("CurrencyCode", cart?.currency?.currencyCode ?: Currency.getInstance(Locale.getDefault()).currencyCode)
                    putExtra("ARG_SHOPPING_CART_ID", cart!!.id)
                    putExtra("ARG_ADDRESS_INTENT_DATA", checkoutForm)
                    putExtra("ARG_LAUNCHED_FROM", "Review order")
                }
                // The delivery screen's result comes back to the activity's result handling tagged
                // with request code 1003.
                startActivityForResult(intent, 1003)
            }

            else -> owner.run {
                // Nothing happens unless both the plan and the helper are non-null; loading is
                // started before the payment method is handled.
                plusPlan?.let { plan ->
                    plusCheckoutHelper?.let {
                        onLoadingStarted()
                        it.handlePaymentMethod(paymentAdapter.getSelected(), checkoutForm, addressFormat, plan)
                        PlusCheckoutHelper.PlusAnalytics.track(
                            AnalyticsEvent.PLUS_CHECKOUT_GOOGLE_PAY_SUBSCRIPTION,
                            emptyArray<Serializable>(),
                            eventTracker,
                            cart,
                            plan,
                        )
                    }
                }
            }
        }
    }
}
