package com.soltator.checkout.activities;

import a20.b_2;
import a20.d_2;
import a20.z_2;

import androidx.compose.ui.platform.n2_2;

import com.soltator.CoreApplication;

import ow.f0_2;

/**
 * Handles a wine-club subscription call. Success goes to onSubscriptionSuccess with null; failures
 * hide loading and show the message.
 */
public final class OrderSummaryCallback implements d_2<f0_2> {
    public final IxdaTixOrderSummaryActivity.PaymentMethodResultCallback owner;

    public OrderSummaryCallback(IxdaTixOrderSummaryActivity.PaymentMethodResultCallback owner) {

        this.owner = owner;
    }

    @Override
    public void b(b_2<f0_2> call, Throwable t) {
        owner.activity.hideLoading();

        CoreApplication.showMessage(t.getMessage());
    }

    @Override
    public void e(b_2<f0_2> call, z_2<f0_2> response) {
        // Loading is not hidden on success; onSubscriptionSuccess takes over from here.
        if (response.a()) {
            owner.activity.onSubscriptionSuccess(null);
        } else {
            owner.activity.hideLoading();
            CoreApplication.showMessage(n2_2.b0(response).getError().message);
        }
    }


}
