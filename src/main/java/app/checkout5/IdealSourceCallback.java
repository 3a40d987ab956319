/*
 * Receives the result of Stripe's iDEAL source creation. On success it writes the source id into
 * the IdealMethod's purchase order as the Stripe token and hands that same order object to the
 * callback. On error it logs and reports an error without passing on the exception.
 */
package app.checkout5;

import android.util.Log;

import app.checkout3.PurchaseOrderCallback;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.model.Source;
import com.soltator.jsonModels.PurchaseOrderBody;

public final class IdealSourceCallback implements ApiResultCallback<Source> {
    public final IdealMethod checkout;
    public final PaymentMethodBase.OrderCallback callback;

    public IdealSourceCallback(IdealMethod checkout, PurchaseOrderCallback callback) {
        this.checkout = checkout;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Source result) {
        PurchaseOrderBody order = checkout.purchaseOrder;
        order.payment.stripe_token = result.getId();
        callback.onPurchaseOrder(order);
    }

    @Override
    public void onError(Exception e) {
        Log.e("g",
            "onError");
        callback.onError();
    }
}
