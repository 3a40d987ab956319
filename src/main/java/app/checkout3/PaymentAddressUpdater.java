/*
 * Passes a GooglePaymentMethod and the order body to fillOrderAddresses. It then links the body's
 * payment and shipping fullAddress maps into the activity's address-format prefill as the billing
 * and shipping addresses. Finally it posts to the UI thread a confirmSetup call on the Stripe
 * helper, using the stored params and the IxdaTix payment's client secret.
 */
package app.checkout3;

import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;
import com.soltator.checkout.jsonModels.google.GooglePaymentMethod;
import com.soltator.jsonModels.address.PrefillBase;

import java.util.HashMap;

import app.checkout5.GooglePayMethod;

/**
 * Everything before runOnUiThread runs on the caller's thread; only confirmSetup is posted to the
 * UI thread.
 */
public final class PaymentAddressUpdater implements Runnable {
    public final IxdaTixOrderSummaryActivity activity;
    public final GooglePayMethod orderSubmitter;
    public final GooglePaymentMethod googlePaymentMethod;
    public final PaymentMethodCreateParams paymentParams;

    public PaymentAddressUpdater(IxdaTixOrderSummaryActivity ixdaTixOrderSummaryActivity, GooglePayMethod googlePayMethod, GooglePaymentMethod googlePaymentMethod, PaymentMethodCreateParams paymentMethodCreateParams) {
        this.activity = ixdaTixOrderSummaryActivity;
        this.orderSubmitter = googlePayMethod;
        this.googlePaymentMethod = googlePaymentMethod;
        this.paymentParams = paymentMethodCreateParams;
    }

    @Override
    public void run() {
        int i = IxdaTixOrderSummaryActivity.zeroConstant;
        IxdaTixOrderSummaryActivity ixdaTixOrderSummaryActivity = this.activity;
        // Runs before the assignments below, which read the payment and shipping fullAddress from
        // the order body.
        this.orderSubmitter.fillOrderAddresses(this.googlePaymentMethod, ixdaTixOrderSummaryActivity.purchaseOrderBody);
        // addressFormat and its prefill must already exist; only the billing and shipping parts
        // are created here when missing.
        if (ixdaTixOrderSummaryActivity.addressFormat.prefill.getBilling() == null) {
            ixdaTixOrderSummaryActivity.addressFormat.prefill.setBilling(new PrefillBase());
        }
        if (ixdaTixOrderSummaryActivity.addressFormat.prefill.getShipping() == null) {
            ixdaTixOrderSummaryActivity.addressFormat.prefill.setShipping(new PrefillBase());
        }
        // The casts do not copy: the prefill and the order body share the same map objects, so a
        // later change to either shows in both.
        ixdaTixOrderSummaryActivity.addressFormat.prefill.getBilling().address = (HashMap) ixdaTixOrderSummaryActivity.purchaseOrderBody.payment.fullAddress;
        ixdaTixOrderSummaryActivity.addressFormat.prefill.getShipping().address = (HashMap) ixdaTixOrderSummaryActivity.purchaseOrderBody.shipping.fullAddress;
        // The follow-up runs on the UI thread: with the addresses in place, the Google Pay payment
        // method confirms the club's setup intent, as a card does.
        final PaymentMethodCreateParams params = this.paymentParams;
        ixdaTixOrderSummaryActivity.runOnUiThread(() -> {
            // With no IxdaTix payment, nothing is confirmed and no error is reported.
            if (ixdaTixOrderSummaryActivity.getIxdaTixPayment() != null) {
                ixdaTixOrderSummaryActivity.getStripeHelper().confirmSetup(params, ixdaTixOrderSummaryActivity.getIxdaTixPayment().clientSecret);
            }
        });
    }
}
