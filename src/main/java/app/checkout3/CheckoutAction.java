package app.checkout3;

import app.checkout4.LegalTermsHelper;

/**
 * What the review-order screen does once the legal terms are accepted; the action number picks
 * Google Pay or the order with the selected payment method.
 */
public final class CheckoutAction implements LegalTermsHelper.LegalAcceptListener {
    public final OrderSummaryActivity2 activity;
    public final int action;

    public CheckoutAction(OrderSummaryActivity2 activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onSuccess() {
        switch (action) {
            case 0:
                // Google Pay: the payment sheet opens.
                activity.showPaymentSheet();
                return;
            default:
                // The order goes out with the selected payment method.
                activity.submitAcceptedOrder();
        }
    }
}
