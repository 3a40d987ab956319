/*
 * Handles the outcome of submitting a Plus purchase order on the intermediate screen. It
 * implements a function of Result, so it can be passed wherever such a callback is expected. Each
 * call first ends the loading state. It then either stores the returned order and reloads it or
 * shows the awaiting-payment view, or it shows an error message.
 */
package app.checkout3

import app.checkout4.GooglePayHelper
import app.ui2.Result
import com.soltator.checkout.R
import com.soltator.checkout.activities.PlusIntermediateActivity
import com.soltator.jsonModels.PurchaseOrderFull
import com.soltator.jsonModels.Status

class IntermediateResultHandler(private val activity: PlusIntermediateActivity) :
    Function1<Result<*>, Unit> {
    override fun invoke(result: Result<*>) {
        activity.onLoadingFinished()
        when (result) {
            is Result.Success -> {
                // The unchecked cast accepts null but throws if the body is of another type.
                activity.purchaseOrderFull = result.body as PurchaseOrderFull?
                GooglePayHelper.trackPlaceOrder(
                    activity.getCartBackend(),
                    activity.isGooglePay
                )

                val purchaseOrder = activity.purchaseOrderFull
                // Only an order in Awaiting_Payment_Auth status shows the waiting view. A null
                // order or any other status triggers a reload, with a null id when the order is
                // null.
                if (purchaseOrder == null || Status.Awaiting_Payment_Auth != purchaseOrder.status) {
                    val id = purchaseOrder?.id
                    activity.loadPurchaseOrder(id)
                } else {
                    activity.showAwaitingPayment(purchaseOrder)
                    // Marks the screen as waiting for payment authorisation; this branch is the
                    // only place it is set.
                    activity.awaitingAuth.set(true)
                }
            }

            is Result.ServerError -> {
                val msg = result.error
                // A null or empty server error falls back to the generic oops_error text, and the
                // Failure branch below does the same with its message.
                activity.showErrorMessage(
                    if (msg.isNullOrEmpty()) activity.getString(R.string.oops_error) else msg
                )
            }

            is Result.Failure -> {
                val msg = result.message
                activity.showErrorMessage(
                    if (msg.isNullOrEmpty()) activity.getString(R.string.oops_error) else msg
                )
            }
        }
    }
}
