/*
 * Handles the server's answer to the Twitter connect request that TwitterLoginCallback enqueues,
 * and reaches ConnectToTwitterActivity through that callback. A successful response or a network
 * failure just closes the activity. An error response first shows the server's error message, or a
 * generic one, and then closes it.
 */
package com.soltator.settings;

import android.util.Log;

import androidx.compose.ui.platform.n2_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.soltator.jsonModels.ErrorResponse;

import soltator.web.app.R;

public final class ConnectCallback
        implements Callback<Void> {
    public final TwitterLoginCallback loginCallback;

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        int defaultFlag = ConnectToTwitterActivity.DEFAULT_FLAG;

        response.isSuccessful();
        boolean successful = response.isSuccessful();
        TwitterLoginCallback callback = this.loginCallback;
        if (!successful) {
            Log.w("ConnectToTwitterActivity", "message: " + response.raw().message());

            ErrorResponse errorResponse = n2_2.b0(response);
            // Falls back to the generic oops text when the error body is missing or carries no
            // nested error.
            callback.activity.showErrorMessage(errorResponse != null && errorResponse.getError() != null
                    ? errorResponse.getError().getMessage()
                    : callback.activity.getString(R.string.oops_error));
        }

        callback.activity.finish();
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        int defaultFlag = ConnectToTwitterActivity.DEFAULT_FLAG;
        Log.e("ConnectToTwitterActivity", "connectToSocialNetwork failure");

        this.loginCallback.activity.finish();
    }

    public ConnectCallback(TwitterLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
}
