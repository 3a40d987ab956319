/*
 * Turns a completed Google Pay payment result into a purchase order body and passes it to the
 * helper's callback. run reads the payment method id and billing details from the result, takes
 * the total from the helper's plan and asks the helper for a base order body. It then fetches
 * address formats for the billing country through the shared API client, blocking until each reply
 * arrives. It uses them to fill the order's shipping and billing address maps from the billing
 * details. run returns early, submitting nothing, when the helper has no plan or the plan has no
 * total.
 */
package app.checkout3

import app.address.CheckoutForm
import app.checkout4.GooglePayHelper
import app.checkout5.GooglePayMethod
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.jsonModels.address.AddressMappingField
import network2.ApiClient
import java.io.IOException

/**
 * Builds the Plus purchase order body from a completed Google Pay result, filling the
 * shipping and billing addresses in the country's address format, and hands it to the
 * helper's callback.
 */
class GooglePayResultContinuation(
    private val paymentResult: GooglePayPaymentMethodLauncher.Result,
    private val helper: PlusCheckoutHelper
) {
    fun run() {
        // The cast throws ClassCastException for any result other than Completed, so run must only
        // be called after a completed payment.
        paymentResult as GooglePayPaymentMethodLauncher.Result.Completed
        val paymentMethodId = paymentResult.paymentMethod.id

        // A missing plan or total ends run silently, and the callback is never reached.
        val gPayPlan = helper.plan ?: return
        val totalAmount = gPayPlan.totalAmount ?: return

        val formatMethod = GooglePayMethod()
        val purchaseOrder =
            helper.buildPurchaseOrderBody(paymentMethodId, CheckoutForm())
        purchaseOrder.seenTotal = totalAmount

        // The non-null assertion throws if the payment method carries no billing details.
        val billing = paymentResult.paymentMethod.billingDetails!!
        // Starts from the default format of a new GooglePayMethod, which stays in place when the
        // lookup below fails or is unsuccessful.
        var addressFormat: AddressFormat? = formatMethod.addressFormat
        try {
            if (billing.address?.country != null) {
                ApiClient.getInstance()
                // execute() runs the request synchronously on the calling thread.
                val d = ApiClient.getService()
                    .getAddressFormat(billing.address!!.country!!)
                    .execute()
                if (d.isSuccessful) {
                    addressFormat = d.body()
                }
            }
        } catch (_: IOException) {
            // Ignore address format lookup failure.
        }
        // Falls back to the shipping address format when the lookup fails.
        var billingAddressFormat: AddressFormat? = addressFormat
        if (billing.address?.country != null) {
            try {
                ApiClient.getInstance()
                val d = ApiClient.getService()
                    .getAddressFormat(billing.address!!.country!!)
                    .execute()
                if (d.isSuccessful) {
                    billingAddressFormat = d.body()
                }
            } catch (_: IOException) {
            }
        }

        // The shipping map is filled from the billing details, with addressFormat choosing the
        // keys.
        GooglePayMethod.fillBillingDetails(
            addressFormat,
            purchaseOrder.shippingAddress,
            billing
        )

        // The email key comes from addressFormat and is reused for the billing map below.
        val emailAddressKey =
            GooglePayHelper.findGooglePayFieldKey(addressFormat, AddressMappingField.EMAIL_ADDRESS)
        billing.email?.let { purchaseOrder.shippingAddress[emailAddressKey] = it }

        // The billing map is filled only when the billing details include an address; otherwise
        // only the shipping map gets values.
        if (billing.address != null) {
            GooglePayMethod.fillBillingDetails(
                billingAddressFormat,
                purchaseOrder.billingAddress,
                billing
            )
            billing.email?.let { purchaseOrder.billingAddress[emailAddressKey] = it }

            val phoneNumberKey =
                GooglePayHelper.findGooglePayFieldKey(billingAddressFormat, AddressMappingField.PHONE_NUMBER)
            // The phone number goes into the shipping map under the key found in
            // billingAddressFormat.
            billing.phone?.let { purchaseOrder.shippingAddress[phoneNumberKey] = it }
        }

        val callback = helper.callback
        // If the helper has no callback, the built order is not submitted anywhere.
        callback?.submitSoltatorPlusPurchase(purchaseOrder)
    }
}
