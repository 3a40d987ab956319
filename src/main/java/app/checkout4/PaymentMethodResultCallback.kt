package app.checkout4

import androidx.appcompat.widget.l1_2
import com.stripe.android.ApiResultCallback
import com.stripe.android.core.model.StripeModel
import com.stripe.android.model.PaymentMethod
import app.checkout5.PaymentMethodBase

class PaymentMethodResultCallback(
    private val helper: StripeHelper,
    private val callback: PaymentMethodBase.PaymentMethodCallback
) : ApiResultCallback<StripeModel> {

    override fun onError(e: Exception) {
        l1_2.g("Exception while creating payment methode error: ", e.message, helper.tag)
        // Only the message is forwarded, and it may be null.
        callback.onError(e.message)
    }

    override fun onSuccess(result: StripeModel) {
        // Assumes this request only yields a PaymentMethod; any other model throws here instead of
        // reaching onError.
        val pm = result as PaymentMethod
        callback.onPaymentMethod(pm)
    }
}
