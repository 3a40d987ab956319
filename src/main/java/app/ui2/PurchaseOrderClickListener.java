/*
 * Completes a purchase order when a dialog button is clicked. The body gets the cart's total
 * amount and a billing confirmation URL for the cart's id, then goes to the CheckoutListener with
 * the stored cart id, and the dialog is then cancelled.
 */
package app.ui2;

import android.content.DialogInterface;

import app.checkout5.PaymentMethodBase;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

public final class PurchaseOrderClickListener implements DialogInterface.OnClickListener {
    public final PurchaseOrderBody po;
    public final CartBackend finalCart;
    public final CartManager.CheckoutListener callback;
    public final long cartId;

    public PurchaseOrderClickListener(PurchaseOrderBody purchaseOrderBody, CartBackend cartBackend, CartManager.CheckoutListener checkoutListener, long cartId) {
        this.po = purchaseOrderBody;
        this.finalCart = cartBackend;
        this.callback = checkoutListener;
        this.cartId = cartId;
    }

    /**
     * The which argument is ignored, so any button this listener is attached to completes the
     * order; the same body object is mutated and passed on.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.po.seen_total = this.finalCart.total_amount;
        this.po.pay_confirm_url = PaymentMethodBase.billingUrl(this.finalCart.id);
        this.callback.onCheckoutReady(this.cartId, this.po);
        // Dismissed only after onCheckoutReady is handed the completed body.
        dialogInterface.cancel();
    }
}
