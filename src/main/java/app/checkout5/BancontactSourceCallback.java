/*
 * Receives Stripe's answer for a Bancontact source. On success the source id is written as the
 * stripe token on the payment's own purchase order, which is then passed to the order callback. On
 * error the callback only learns that it failed, and the exception itself goes no further.
 */
package app.checkout5;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.model.Source;

import org.jetbrains.annotations.NotNull;

import app.checkout3.PurchaseOrderCallback;

public final class BancontactSourceCallback implements ApiResultCallback<Source> {
    @NotNull public final BancontactPayment parent;
    @NotNull public final PaymentMethodBase.OrderCallback callback;

    public BancontactSourceCallback(@NotNull final BancontactPayment parent, @NotNull final PurchaseOrderCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onError(@NonNull final Exception e) {
        Log.e("a", "onError");
        callback.onError();
    }

    @Override
    public void onSuccess(@Nullable final Source result) {
        parent.purchaseOrder.payment.stripe_token = result.getId();

        callback.onPurchaseOrder(parent.purchaseOrder);
    }

}
