/*
 * Handles the reply to a subscription request made for IxdaTixOrderSummaryActivity, and reaches
 * that activity through the owning PaymentMethodResultCallback. Success calls
 * onSubscriptionSuccess with null. Failure ends loading and shows a message taken from the
 * throwable or from the error body.
 */
package com.soltator.checkout.activities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.compose.ui.platform.n2_2;

import com.soltator.CoreApplication;

import okhttp3.ResponseBody;

public final class OrderSummaryCallback implements Callback<ResponseBody> {
    public final IxdaTixOrderSummaryActivity.PaymentMethodResultCallback owner;

    public OrderSummaryCallback(IxdaTixOrderSummaryActivity.PaymentMethodResultCallback owner) {

        this.owner = owner;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        owner.activity.onLoadingFinished();

        // Shows the throwable's own message, which may be null.
        CoreApplication.showMessage(t.getMessage());
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // onLoadingFinished is not called on this path.
            owner.activity.onSubscriptionSuccess(null);
        } else {
            owner.activity.onLoadingFinished();
            CoreApplication.showMessage(n2_2.b0(response).getError().message);
        }
    }


}
