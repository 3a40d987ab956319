/*
 * Routes CartManager checkout events to the Plus intermediate activity: loading start and end,
 * cart updates, ready orders and errors. Each callback forwards to one or a few activity methods.
 */
package app.checkout3

import android.app.Activity

import app.ui2.CartManager
import app.ui2.CartSummaryUtils
import com.soltator.checkout.activities.PlusIntermediateActivity
import com.soltator.jsonModels.PurchaseOrderBody
import com.soltator.restmanager.vivinomodels.CartBackend

class PlusPaymentCallbacks(private val activity: PlusIntermediateActivity) : CartManager.CheckoutListener {
    /**
     * Fixed to true, so the Google Pay price-change setting is always checked.
     */
    private val isGooglePay: Boolean = true

    /**
     * Returns true when either setting equals 1; for example, a Google Pay value of 0 and a
     * regular value of 1 gives true.
     */
    override fun canConfirmPriceChange(): Boolean {
        // The Google Pay setting is checked first; otherwise the regular setting decides.
        if (isGooglePay &&
            activity.settings.getIntSetting(0, "price_change_gpay_dialog_checkout") == 1
        ) {
            return true
        }
        return activity.settings.getIntSetting(0, "price_change_regular_dialog_checkout") == 1
    }

    /**
     * Shows the message, ends loading and closes the activity, so any error ends this screen.
     */
    override fun onError(message: String) {
        CartSummaryUtils.showSnackbar(activity, message)
        activity.onLoadingFinished()
        // The calling screen receives OK even after an error.
        activity.setResult(Activity.RESULT_OK)
        activity.supportFinishAfterTransition()
    }

    override fun onCartUpdated(cart: CartBackend) {
        activity.onCartUpdated(cart)
    }

    override fun onCheckoutReady(cartId: Long, purchaseOrderBody: PurchaseOrderBody) {
        // Submission is delegated to the activity with the cart id and body unchanged.
        activity.submitPurchaseOrder(cartId, purchaseOrderBody)
    }

    override fun onCheckoutStart() {
        activity.onLoadingStarted()
    }

    override fun onCheckoutDone() {
        activity.onLoadingFinished()
    }
}
