/*
 * LiveData observer for the purchase-order result of the billing address screen. Each result stops
 * the loading indicator and records a next-step event toward Review order. A success returns the
 * address data, purchase order and card details to the caller with RESULT_OK and finishes the
 * screen, while a failure is only logged.
 */
package app.checkout3;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Observer;

import app.checkout4.AddressFormManager;
import app.ui2.Result;

import com.stripe.android.model.CardParams;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

public final class BillingAddressResultObserver implements Observer {
    public final String path;
    public final BillingAddressActivity2 activity;
    public final CardParams cardParams;

    public BillingAddressResultObserver(BillingAddressActivity2 activity, String path, CardParams cardParams) {
        super();
        this.activity = activity;
        this.path = path;
        this.cardParams = cardParams;
    }

    @Override
    public final void onChanged(Object value) {
        // Any value other than Result.Success is cast to Result.Failure, so the observed data must
        // be one of those two types.
        Result result = (Result) value;
        this.activity.showLoading(false);
        CartBackend cartBackend = this.activity.cartBackend;
        AddressFormManager.trackNextFromBackend(this.path, "Review order", cartBackend);
        if (result instanceof Result.Success) {
            PurchaseOrderBody purchaseOrderBody = (PurchaseOrderBody) ((Result.Success) result).body;
            Intent intent = new Intent();
            intent.putExtra("ARG_ADDRESS_INTENT_DATA", this.activity.addressIntentData);
            intent.putExtra("PURCHASE_ORDER", purchaseOrderBody);
            CardParams params = this.cardParams;
            // The card travels twice, as the card part of Stripe payment-method create params and
            // as the raw CardParams under its own key.
            PaymentMethodCreateParams createParams = PaymentMethodCreateParams.createCard(params);
            intent.putExtra("card", createParams.getCard());
            intent.putExtra("card_params", params);
            this.activity.setResult(Activity.RESULT_OK, intent);
            // Ends the screen after any shared-element exit transition, once the result has been
            // set.
            this.activity.supportFinishAfterTransition();
        } else {
            Result.Failure failure = (Result.Failure) result;
            Log.e("BillingAddressActivity", failure.getMessage());
        }
    }


}
