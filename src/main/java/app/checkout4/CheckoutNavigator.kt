package app.checkout4

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.address.CheckoutForm
import app.ui2.CartManager
import com.soltator.checkout.R
import com.soltator.checkout.activities.DeliveryInstructionsActivityWithBottomSheetBehaviour
import com.soltator.checkout.activities.OrderSummaryBaseActivity
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.restmanager.vivinomodels.MerchantBackend

/** The delivery address screen answers under this request code. */
const val REQUEST_ENTER_DELIVERY_ADDRESS = 1003

/** The billing address (payment) screen answers under this request code. */
const val REQUEST_ENTER_PAYMENT_ADDRESS = 1004

/** Delivery instructions come back under this request code. */
const val REQUEST_DELIVERY_INSTRUCTIONS = 1000

/**
 * Opens the address screen of the review sheet: the billing address for
 * [REQUEST_ENTER_PAYMENT_ADDRESS], the delivery address otherwise. The country and currency are
 * the cart's; without a cart, the merchant's country.
 */
fun startAddressActivity(
    activity: AppCompatActivity,
    merchant: MerchantBackend?,
    cartId: Long?,
    addressFormat: AddressFormat?,
    addressText: String?,
    requestCode: Int,
    editable: Boolean
) {
    // A sheet that may not be edited opens nothing.
    if (!editable) return
    // Without an id (the order review passes none), the cart is the review's own.
    val review = activity as? OrderSummaryBaseActivity
    val cart: CartBackend? = cartId?.let { CartManager.findCartById(it) } ?: review?.getCartBackend()
    val country = cart?.shipping_country ?: merchant?.country
    val currency = cart?.currency?.currencyCode
    // The address screens start from the review's form (what the user has entered so far), with
    // the payment method picked on the review, as the delivery step gets it on Place order.
    val form = review?.checkoutForm ?: CheckoutForm()
    form.validator = review?.paymentAdapter?.getSelected()
    if (requestCode == REQUEST_ENTER_PAYMENT_ADDRESS) {
        AddressFormManager.startBillingAddressActivity(activity, country, currency, cart?.id, form, "Review order", false)
    } else {
        AddressFormManager.startDeliveryAddressActivity(activity, country, currency, cart?.id, null, form, null, "Review order", false)
    }
}

/**
 * Tells what the card authentication (3-D Secure) of the order means: the bank may ask the user
 * to confirm the payment.
 */
fun openCheckout3DS2Activity(activity: AppCompatActivity, cartId: Long?, orderId: String?) {
    val dialog = CustomThemeTextInfoDialog(activity)
    dialog.setTitle(activity.getString(R.string.card_authentication_title))
    dialog.setText(activity.getString(R.string.card_authentication_message))
    dialog.setButton(activity.getString(R.string.done))
    dialog.show()
}

/**
 * Opens the delivery instruction choices of the screen's cart, starting from the instruction
 * written so far (kept in the form's stateCode).
 */
fun openDynamicCheckoutFields(activity: AppCompatActivity, paymentInfo: CheckoutForm?) {
    val cart = (activity as? OrderSummaryBaseActivity)?.getCartBackend() ?: return
    val intent = Intent(activity, DeliveryInstructionsActivityWithBottomSheetBehaviour::class.java)
    intent.putExtra("ARG_SHOPPING_CART_ID", cart.id)
    intent.putExtra("delivery_instructions_text", paymentInfo?.stateCode)
    activity.startActivityForResult(intent, REQUEST_DELIVERY_INSTRUCTIONS)
}

/** The edit button of the address: the delivery address of the merchant's cart opens. */
fun showEditAddressDialog(activity: AppCompatActivity, merchant: MerchantBackend?) {
    val merchantId = merchant?.id ?: return
    val cart = CartManager.findCartByMerchant(merchantId) ?: return
    startAddressActivity(activity, merchant, cart.id, null, null, REQUEST_ENTER_DELIVERY_ADDRESS, true)
}
