/*
 * Google Pay availability callback for the order summary screen: success enables Google Pay,
 * inserts a Google Pay method at the top of the payment method list and notifies the adapter of
 * that insert. Both outcomes refresh the summary items.
 */
package app.checkout3;

import app.checkout.adapters.PaymentMethodAdapter;
import app.checkout4.GooglePayHelper;
import app.checkout5.GooglePayMethod;

public final class CartCreateCallback implements GooglePayHelper.GooglePayCallback {
    public final OrderSummaryActivity2 owner;

    public CartCreateCallback(OrderSummaryActivity2 orderSummaryActivity2) {
        this.owner = orderSummaryActivity2;
    }

    @Override
    public final void onSuccess() {
        this.owner.googlePayEnabled = true;
        GooglePayMethod googlePayMethod = new GooglePayMethod();
        PaymentMethodAdapter paymentMethodAdapter = this.owner.paymentAdapter;
        paymentMethodAdapter.methods.add(0, googlePayMethod);
        paymentMethodAdapter.notifyItemInserted(0);
        this.owner.refreshSummaryItems();
    }

    @Override
    public final void onFailure() {
        this.owner.refreshSummaryItems();
    }
}
