/*
 * Receives the result of the merge request from RegisterActivity.mergeAccount. On success it
 * fetches the current user with a FetchUserCallback that keeps a reference to this object, so that
 * callback can reach the activity, the merge flag and the sign-up method. On failure it shows any
 * server message, then resets the screen according to the sign-up method.
 */
package com.soltator.activities;

import retrofit2.Response;

import android.view.View;
import androidx.compose.ui.platform.n2_2;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;

import soltator.web.app.R;

/**
 * Handles the result of a merge request and reloads the user on success.
 */
public final class MergeAccountCallback implements retrofit2.Callback<Void> {
    public final RegisterActivity activity;
    /**
     * Passed to the activity as mergeRequested once the user loads; true means local data is
     * deleted before the new user is stored.
     */
    public final boolean merge;
    /**
     * Decides which failure path showMergeError takes.
     */
    public final RegisterActivity.SignUpMethod method;

    public MergeAccountCallback(RegisterActivity registerActivity, boolean merge, RegisterActivity.SignUpMethod signUpMethod) {
        this.activity = registerActivity;
        this.merge = merge;
        this.method = signUpMethod;
    }

    /**
     * Shared by both callbacks in this flow; it closes the progress dialog and hides the bar
     * before reporting.
     */
    public final void showMergeError() {
        this.activity.dismissProgressDialog();
        this.activity.progressBar.setVisibility(View.GONE);
        // FB and EMAIL show the same message; GOOGLE goes through onGooglePlusLoginFailed, which
        // does nothing while the activity's googleLoginPending is set.
        if (this.method == RegisterActivity.SignUpMethod.FB) {
            RegisterActivity registerActivity = this.activity;
            RegisterActivity registerActivity2 = this.activity;
            registerActivity.showMessage(registerActivity2.getString(R.string.combine_with_account_failed));
        } else if (this.method == RegisterActivity.SignUpMethod.EMAIL) {
            RegisterActivity registerActivity3 = this.activity;
            RegisterActivity registerActivity4 = this.activity;
            registerActivity3.showMessage(registerActivity4.getString(R.string.combine_with_account_failed));
        } else if (this.method == RegisterActivity.SignUpMethod.GOOGLE) {
            this.activity.onGooglePlusLoginFailed();
        }
    }

    @Override
    public final void onFailure(retrofit2.Call<Void> call, Throwable th) {
        showMergeError();
    }

    @Override
    public final void onResponse(retrofit2.Call<Void> call, Response<Void> apiResponse) {
        if (apiResponse.isSuccessful()) {
            // getUser is called with null, and its result continues in FetchUserCallback.
            this.activity.apiService.getUser(null).enqueue(new FetchUserCallback(this));
            return;
        }
        ErrorResponse errorResponse = n2_2.b0(apiResponse);
        // The server's own message is shown only when an ErrorResponse comes back with an error;
        // the generic merge failure follows in every case.
        if (!(errorResponse == null || errorResponse.getError() == null)) {
            CoreApplication.showError(errorResponse.getError().getMessage());
        }
        showMergeError();
    }
}
