/*
 * Handles the server's answer to an account verification request for VerifyAccountActivity. A
 * successful answer triggers a second, asynchronous request for the current user. Only when that
 * request returns a user with a positive id is the user saved, the app navigated onward and the
 * activity finished. Every other outcome at either step calls
 * VerifyAccountActivity.onVerificationFailed.
 */
package com.soltator.activities;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.restmanager.vivinomodels.UserBackend;

import app.ui2.DateFormats;

import network2.ApiClient;

public final class VerifyAccountCallback implements Callback<Void> {
    public final VerifyAccountActivity activity;

    public VerifyAccountCallback(VerifyAccountActivity verifyAccountActivity) {
        this.activity = verifyAccountActivity;
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable throwable) {
        VerifyAccountActivity.onVerificationFailed(this.activity);
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> apiResponse) {
        if (apiResponse.isSuccessful()) {
            this.activity.apiService.getUser(null).enqueue(new Callback<UserBackend>() {
                @Override
                public final void onFailure(Call<UserBackend> call, Throwable throwable) {
                    VerifyAccountActivity.onVerificationFailed(VerifyAccountCallback.this.activity);
                }

                @Override
                public final void onResponse(Call<UserBackend> call, Response<UserBackend> apiResponse) {
                    if (apiResponse.isSuccessful()) {
                        UserBackend user = apiResponse.body();
                        // A user id of zero or less counts as a failed verification even though
                        // the request itself succeeded.
                        if (user.getId() > 0) {
                            ApiClient.saveUser(user);
                            DateFormats.navigate(VerifyAccountCallback.this.activity, true, false);
                            VerifyAccountCallback.this.activity.finish();
                            return;
                        }
                        VerifyAccountActivity.onVerificationFailed(VerifyAccountCallback.this.activity);
                        return;
                    }
                    // A non-2xx getUser response goes through onFailure so that it shares the
                    // single failure path.
                    onFailure(call, new Throwable("getUser not successful"));
                }
            });
        } else {
            VerifyAccountActivity.onVerificationFailed(this.activity);
        }
    }
}
