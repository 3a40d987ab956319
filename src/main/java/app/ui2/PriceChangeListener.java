package app.ui2;

import android.content.DialogInterface;

import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.checkout5.PaymentMethodBase;

/**
 * The user confirmed the new total of an updated cart: checkout goes on with that total as the
 * one seen.
 */
public final class PriceChangeListener implements DialogInterface.OnClickListener {
    public final PurchaseOrderBody body;
    public final CartBackend updated;
    public final CartManager.CheckoutListener listener;
    public final long cartId;

    public PriceChangeListener(PurchaseOrderBody body, CartBackend updated, CartManager.CheckoutListener listener, long cartId) {
        this.body = body;
        this.updated = updated;
        this.listener = listener;
        this.cartId = cartId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The caller's body is changed in place, as when the total did not change.
        body.seen_total = updated.total_amount;
        body.pay_confirm_url = PaymentMethodBase.billingUrl(updated.id);
        listener.onCheckoutReady(cartId, body);
    }
}
