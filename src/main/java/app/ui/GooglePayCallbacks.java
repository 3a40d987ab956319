/*
 * Connects the cart checkout flow to a BaseGooglePayActivity: each CartManager callback shows or
 * hides the activity's progress indicator, stores the updated cart, or reports an error. When the
 * order is ready, it submits the order through the API client's checkout call. A
 * PurchaseOrderCallback holding the same activity and order body handles the response.
 */
package app.ui;

import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.requestbodies.CartContext;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.ui2.CartManager;
import app.ui2.FeatureFlag;
import app.ui2.ExperimentSettings;

public final class GooglePayCallbacks implements CartManager.CheckoutListener {
    public final BaseGooglePayActivity activity;

    public GooglePayCallbacks(BaseGooglePayActivity baseGooglePayActivity) {
        this.activity = baseGooglePayActivity;
    }

    @Override
    public final void onCheckoutReady(long j, PurchaseOrderBody purchaseOrderBody) {
        BaseGooglePayActivity baseGooglePayActivity = this.activity;
        baseGooglePayActivity.showProgress();
        // fall back to the payment address e-mail when shipping has none
        if (purchaseOrderBody.shipping.email == null && purchaseOrderBody.payment.fullAddress != null) {
            // Reads the email key of the payment address map; if that key is absent, the shipping
            // email stays null.
            purchaseOrderBody.shipping.email = purchaseOrderBody.payment.fullAddress.get("email");
        }
        // j is passed unchanged as the first argument of checkoutCart. The call is queued
        // asynchronously, so the progress shown above stays up until a later callback hides it.
        network2.ApiClient.getApi().checkoutCart(j, purchaseOrderBody, CartContext.CHECKOUT).enqueue(new PurchaseOrderCallback(baseGooglePayActivity, purchaseOrderBody));
    }

    @Override
    public final void onCheckoutStart() {
        this.activity.showProgress();
    }

    @Override
    public final void onCartUpdated(CartBackend cartBackend) {
        this.activity.cartBackend = cartBackend;
    }

    @Override
    public final void onCheckoutDone() {
        this.activity.hideProgress();
    }

    @Override
    public final void onError(String str) {
        // Progress is hidden before the error dialog is shown.
        onCheckoutDone();
        this.activity.showErrorDialog(str);
    }

    @Override
    public final boolean canConfirmPriceChange() {
        ExperimentSettings settings = this.activity.settings;
        FeatureFlag featureFlag = FeatureFlag.worth_tasting_again;
        // Price changes may be confirmed only when the integer setting
        // price_change_gpay_dialog_quantity_picker equals 1.
        return settings.getIntSetting(0, "price_change_gpay_dialog_quantity_picker").intValue() == 1;
    }
}
