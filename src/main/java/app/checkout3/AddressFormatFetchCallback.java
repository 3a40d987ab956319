/*
 * Retrofit callback that loads the address format for the order summary screen. Every outcome ends
 * loading and tracks the review order screen. On success it stores the format with the
 * constructor's prefill, copies stored delivery instructions, a prefilled card customer and the
 * shipping and billing addresses into the checkout form, marks the form loaded, and refreshes the
 * total price and voucher reminder.
 */
package app.checkout3;

import android.text.TextUtils;

import app.address.CheckoutForm;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.restmanager.vivinomodels.OptionBackend;

public final class AddressFormatFetchCallback implements retrofit2.Callback<AddressFormat> {
    public final OrderSummaryBaseActivity activity;
    public final Prefill prefill;

    public AddressFormatFetchCallback(OrderSummaryBaseActivity orderSummaryBaseActivity, Prefill prefill) {
        this.activity = orderSummaryBaseActivity;
        this.prefill = prefill;
    }

    @Override
    public final void onResponse(retrofit2.Call<AddressFormat> call, retrofit2.Response<AddressFormat> apiResponse) {
        this.activity.onLoadingFinished();
        if (apiResponse.isSuccessful()) {
            this.activity.addressFormat = (AddressFormat) apiResponse.body();
            if (this.activity.addressFormat != null) {
                // The constructor's prefill replaces whatever the server body carried; a null body
                // leaves addressFormat null, and each later copy that needs it is skipped.
                this.activity.addressFormat.prefill = this.prefill;
            }
            if (this.activity.getCartBackend() != null && this.activity.getCartBackend().supportsDeliveryInstructions()) {
                OptionBackend previouslyStoredDeliveryInstructions = this.activity.getCartBackend().getPreviouslyStoredDeliveryInstructions();
                // Applied only when the cart supports delivery instructions and the stored entry
                // has a non-empty name, which goes into checkoutForm.stateCode.
                if (previouslyStoredDeliveryInstructions != null && !TextUtils.isEmpty(previouslyStoredDeliveryInstructions.name)) {
                    this.activity.checkoutForm.stateCode = previouslyStoredDeliveryInstructions.name;
                }
            }
            // The billing customer is copied only when every link down to it exists and its last4
            // is non-empty; otherwise the form keeps its current customer.
            if (!(this.activity.addressFormat == null || this.activity.addressFormat.prefill == null || this.activity.addressFormat.prefill.getBilling() == null || this.activity.addressFormat.prefill.getBilling().customer == null || TextUtils.isEmpty(this.activity.addressFormat.prefill.getBilling().customer.last4))) {
                this.activity.checkoutForm.customer = this.activity.addressFormat.prefill.getBilling().customer;
            }
            // Loaded and initialized flags are set before showReviewOrderSheet runs, while the
            // addresses are copied onto the form only after it.
            this.activity.formLoaded = true;
            this.activity.initialized.set(true);
            this.activity.showReviewOrderSheet();
            AddressFormat shippingFormat = this.activity.addressFormat;
            this.activity.paymentAdapter.addressFormat = shippingFormat;
            CheckoutForm shippingForm = this.activity.checkoutForm;
            if (shippingForm != null && shippingFormat != null) {
                Prefill formatPrefill = shippingFormat.prefill;
                if (formatPrefill != null && formatPrefill.getShipping() != null) {
                    shippingForm.shippingAddress = shippingFormat.prefill.getShipping().address;
                }
            }
            AddressFormat billingFormat = this.activity.addressFormat;
            CheckoutForm billingForm = this.activity.checkoutForm;
            if (billingForm != null && billingFormat != null) {
                Prefill formatPrefill = billingFormat.prefill;
                if (formatPrefill != null && formatPrefill.getBilling() != null) {
                    billingForm.billingAddress = billingFormat.prefill.getBilling().address;
                }
            }
            // Runs after both addresses are on the form, so the price is computed with them.
            this.activity.updateTotalPrice();
            this.activity.showVoucherReminder();
        }
        // Sits outside the success branch, so an unsuccessful response is tracked just like a
        // network failure.
        this.activity.trackReviewOrderScreen();
    }

    @Override
    public final void onFailure(retrofit2.Call<AddressFormat> call, Throwable th) {
        this.activity.onLoadingFinished();
        this.activity.trackReviewOrderScreen();
    }
}
