/*
 * Handles the reply to the subscription update sent after Stripe confirms a card setup. A
 * successful status recreates the management activity so that it reloads. Any other status shows
 * the server's error message and logs the HTTP code.
 */
package com.soltator.elbevik.activities;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.util.Log;

import androidx.compose.ui.platform.n2_2;

import com.soltator.CoreApplication;

import okhttp3.ResponseBody;

public final class UpdateSubscriptionCallback implements Callback<ResponseBody> {

    public final IxdaTixSubscriptionManagementActivity2 activity;

    public UpdateSubscriptionCallback(IxdaTixSubscriptionManagementActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            activity.recreate();
        } else {
            CoreApplication.showErrorMessage(n2_2.b0(response).getError().message);
            Log.e("IxdaTixSubscriptionManagementActivity", "Error: " + response.code());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
