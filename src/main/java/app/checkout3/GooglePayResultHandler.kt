/*
 * Builds and submits a purchase order from a completed Google Pay payment method. On success, the
 * handler moves work onto the helper's dispatcher. There GooglePaySuccessJob builds an order body,
 * fetches address formats for the shipping and billing countries with blocking network calls,
 * copies the wallet's address, email and phone into the order's maps, and hands the order to the
 * helper's callback. Errors go straight to the callback as a message for the user.
 */
package app.checkout3

import android.util.Log
import app.address.CheckoutForm
import app.checkout4.GooglePayHelper
import app.checkout5.GooglePayMethod
import app.checkout5.PaymentMethodBase
import com.stripe.android.model.PaymentMethod
import com.soltator.checkout.jsonModels.google.GooglePaymentMethod
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.jsonModels.address.AddressMappingField
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network2.ApiClient

internal class GooglePayResultHandler(
  private val helper: PlusCheckoutHelper,
  private val selection: GooglePayMethod,
  private val googlePaymentMethod: GooglePaymentMethod
) : PaymentMethodBase.PaymentMethodCallback {

  override fun onPaymentMethod(paymentMethod: PaymentMethod) {
    // execute() below blocks, so the job runs on the helper's background dispatcher. The scope is
    // created fresh for each call and is not tied to any lifecycle.
    CoroutineScope(helper.dispatcher).launch {
      GooglePaySuccessJob(paymentMethod, helper, selection, googlePaymentMethod).run()
    }
  }

  override fun onError(error: String) {
    Log.e("PLUS", "handlePaymentSuccess() $error")
    helper.callback?.showUserSubscriptionError(error)
  }

  internal class GooglePaySuccessJob(
    private val paymentMethod: PaymentMethod,
    private val helper: PlusCheckoutHelper,
    private val selection: GooglePayMethod,
    private val googlePaymentMethod: GooglePaymentMethod
  ) {

    fun run() {
      // Without a plan or a total amount, the job returns silently: nothing is submitted and the
      // user sees no message.
      val plan = helper.plan ?: return
      plan.totalAmount ?: return
      // A default CheckoutForm is passed, and the address maps in the resulting body are then
      // filled from the wallet data below.
      val purchaseBody =
          helper.buildPurchaseOrderBody(paymentMethod.id, CheckoutForm())
      val selGooglePaymentMethod = googlePaymentMethod
      val selPlusSubscriptionPlan = purchaseBody
      // Starts from the format on the selection. A failed response keeps it, and a successful
      // response with no body makes it null. An IOException is swallowed, so a network failure
      // never stops the purchase.
      var shippingAddressFormat: AddressFormat? = selection.addressFormat
      try {
        val shipResp =
          ApiClient.getAddressService().getAddressFormat(googlePaymentMethod.shippingAddress.countryCode).execute()
        if (shipResp.isSuccessful) {
          shippingAddressFormat = shipResp.body()
        }
      } catch (ignored: IOException) {
      }
      // The billing format starts as the shipping format. It is replaced only when the wallet
      // supplied a billing address and the lookup for that country succeeds.
      var uInfoShippingAddressFormat = shippingAddressFormat
      if (googlePaymentMethod.paymentMethodData != null &&
            googlePaymentMethod.paymentMethodData.info != null &&
            googlePaymentMethod.paymentMethodData.info.billingAddress != null
      ) {

          try {
              val uinfoResp = ApiClient.getAddressService()
                .getAddressFormat(googlePaymentMethod.paymentMethodData.info.billingAddress.countryCode).execute()
              if (uinfoResp.isSuccessful) {
                  uInfoShippingAddressFormat = uinfoResp.body()
              }
          } catch (ignored: IOException) {
          }
      }

      GooglePayMethod.fillShippingAddress(
          shippingAddressFormat,
          selPlusSubscriptionPlan.shippingAddress,
          googlePaymentMethod.shippingAddress
      )
      selPlusSubscriptionPlan.shippingAddress.put(
          GooglePayHelper.findGooglePayFieldKey(shippingAddressFormat, AddressMappingField.EMAIL_ADDRESS),
          selGooglePaymentMethod.email
      )
      // Billing fields, and the phone number added to the shipping map, are written only when the
      // wallet returned a billing address. Otherwise the billing map stays as the order body built
      // it.
      if (selGooglePaymentMethod.paymentMethodData != null &&
            selGooglePaymentMethod.paymentMethodData.info != null &&
            selGooglePaymentMethod.paymentMethodData.info.billingAddress != null
      ) {
          GooglePayMethod.fillShippingAddress(
              uInfoShippingAddressFormat,
              selPlusSubscriptionPlan.billingAddress,
              selGooglePaymentMethod.paymentMethodData.info.billingAddress
          )
          selPlusSubscriptionPlan.billingAddress.put(
              GooglePayHelper.findGooglePayFieldKey(shippingAddressFormat, AddressMappingField.EMAIL_ADDRESS),
              selGooglePaymentMethod.email
          )
          selPlusSubscriptionPlan.shippingAddress.put(
              GooglePayHelper.findGooglePayFieldKey(uInfoShippingAddressFormat, AddressMappingField.PHONE_NUMBER),
              selGooglePaymentMethod.paymentMethodData.info.billingAddress.phoneNumber
          )
      }
      helper.callback?.submitSoltatorPlusPurchase(selPlusSubscriptionPlan)
    }
  }
}
