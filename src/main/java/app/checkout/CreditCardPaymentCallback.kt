package app.checkout

import android.util.Log
import app.checkout5.PaymentMethodBase
import com.soltator.checkout.viewmodels.BillingAddressViewModel
import com.soltator.jsonModels.PurchaseOrderBody
import app.ui2.Result

/** Posts the prepared purchase order body, or an error, to the billing result of [BillingAddressViewModel] */
class CreditCardPaymentCallback(private val viewModel: BillingAddressViewModel) : PaymentMethodBase.OrderCallback {
    override fun onPurchaseOrder(purchaseOrderBody: PurchaseOrderBody) {
        // The body is passed on unchanged as a success for observers of billingResult.
        viewModel.billingResult.postValue(Result.Success(purchaseOrderBody))
    }

    /**
     * There is no cause to report, so the failure gets a fixed message and a null exception, and
     * the same text is logged.
     */
    override fun onError() {
        viewModel.apply {
            Log.e(tag2, "\u203c\ufe0f onError while prepare CreditCardPaymentProvider")
            billingResult.postValue(Result.Failure(message = "onError while prepare CreditCardPaymentProvider", throwable = null))
        }
    }
}
