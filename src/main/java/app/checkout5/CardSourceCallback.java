/*
 * Turns Stripe's answer for a card source into a new purchase order body. A source is accepted
 * only when its flow is None, meaning it needs no further customer step. Any other flow reaches
 * the callback as onError, the same as a Stripe error.
 */
package app.checkout5;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.model.Source;
import com.soltator.jsonModels.PurchaseOrderBody;

import org.jetbrains.annotations.NotNull;

import app.address.CheckoutForm;
import app.checkout.CreditCardPaymentCallback;

public final class CardSourceCallback implements ApiResultCallback<Source> {
    public final CheckoutForm paymentDetails;
    @NotNull public final PaymentMethodBase.OrderCallback callback;

    public CardSourceCallback(final CheckoutForm paymentDetails, @NotNull final CreditCardPaymentCallback callback) {
        this.paymentDetails = paymentDetails;
        this.callback = callback;
    }

    @Override
    public void onError(@NonNull final Exception e) {
        Log.e("c", "onError :" + e.getMessage());
        callback.onError();
    }

    @Override
    public void onSuccess(@Nullable final Source result) {
        if (Source.Flow.None.equals(result.getFlow())) {
            final PurchaseOrderBody pO;

            pO = new PurchaseOrderBody();
            // The form's fieldLabels map becomes the payment address and its fieldErrors map
            // becomes the shipping address, next to the source id as stripe token.
            pO.payment.fullAddress = paymentDetails.fieldLabels;
            pO.shipping.fullAddress = paymentDetails.fieldErrors;
            pO.payment.stripe_token = result.getId();

            callback.onPurchaseOrder(pO);
        } else {
            callback.onError();
        }
    }
}
