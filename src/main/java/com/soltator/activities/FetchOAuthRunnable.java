/*
 * Runs an OAuth login with the given email and password and reports the outcome to a
 * SignInRecoveryActivity. On a successful response it stores the access and refresh tokens in the
 * activity's fields. It then shows the activity's dialog on the UI thread, with two buttons
 * labelled by the stored prefs_email value and the activity's savedEmail. On a null or
 * unsuccessful response it puts the activity into an error state on the UI thread. Both branches
 * touch the activity's dialog and views directly, so these must exist before run is called.
 */
package com.soltator.activities;

import android.view.MenuItem;
import android.view.View;

import androidx.compose.ui.platform.n2_2;

import retrofit2.Response;

import auth.AuthHelper;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.views.AnimationUtils;

import androidx.core.content.ContextCompat;

import soltator.web.app.R;

public final class FetchOAuthRunnable implements Runnable {
    public final SignInRecoveryActivity activity;
    public final String email;
    public final String password;

    public FetchOAuthRunnable(SignInRecoveryActivity signInRecoveryActivity, String email, String password) {
        this.activity = signInRecoveryActivity;
        this.email = email;
        this.password = password;
    }

    @Override
    public final void run() {
        // The login call returns its Response directly on the thread running this object. A null
        // result and a non-2xx response both take the error branch below.
        final Response requestOAuthLogin = AuthHelper.requestOAuthLogin(this.email, this.password);
        SignInRecoveryActivity signInRecoveryActivity = this.activity;
        if (requestOAuthLogin != null && requestOAuthLogin.isSuccessful()) {
            OAuth oAuth = (OAuth) requestOAuthLogin.body();
            // The tokens are written on the calling thread before the UI runnable is posted, so
            // they are already set when the dialog appears.
            signInRecoveryActivity.accessToken = oAuth.getAccessToken();
            signInRecoveryActivity.refreshToken = oAuth.getRefreshToken();
            signInRecoveryActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    FetchOAuthRunnable.this.activity.dialog.show();
                    // Button -1 shows the email stored under prefs_email, which is null when the
                    // key is absent. Button -2 shows the activity's savedEmail.
                    FetchOAuthRunnable.this.activity.dialog.getButton(-1).setText(CoreApplication.instance.getSharedPrefs().getString("prefs_email", null));
                    FetchOAuthRunnable.this.activity.dialog.getButton(-2).setText(FetchOAuthRunnable.this.activity.savedEmail);
                }
            });
        } else {
            signInRecoveryActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The error and retry views appear for every failure. The specific message
                    // below replaces the error text only when the response has an error body;
                    // otherwise the text keeps whatever it already held.
                    FetchOAuthRunnable.this.activity.errorText.setVisibility(View.VISIBLE);
                    FetchOAuthRunnable fetchOAuthRunnable = FetchOAuthRunnable.this;
                    fetchOAuthRunnable.activity.retryView.setVisibility(View.VISIBLE);
                    Response apiResponse = requestOAuthLogin;
                    if (apiResponse != null && apiResponse.errorBody() != null) {
                        int errorId = AuthHelper.errorMessageFor(n2_2.b0(apiResponse));
                        FetchOAuthRunnable.this.activity.errorText.setText((CharSequence) null);
                        AnimationUtils.changeText(FetchOAuthRunnable.this.activity.errorText, errorId);
                    }
                    // Both input fields turn ruby_bold, the submit item is re-enabled when
                    // present, and the loading view is hidden, so the form can be submitted again.
                    FetchOAuthRunnable.this.activity.emailInput.getEditText().setTextColor(ContextCompat.getColor(FetchOAuthRunnable.this.activity.getBaseContext(), R.color.ruby_bold));
                    FetchOAuthRunnable.this.activity.passwordInput.getEditText().setTextColor(ContextCompat.getColor(FetchOAuthRunnable.this.activity.getBaseContext(), R.color.ruby_bold));
                    if (FetchOAuthRunnable.this.activity.submitMenuItem != null) {
                        MenuItem menuItem = FetchOAuthRunnable.this.activity.submitMenuItem;
                        if (menuItem != null) {
                            menuItem.setEnabled(true);
                        }
                    }
                    FetchOAuthRunnable.this.activity.loadingView.setVisibility(View.GONE);
                }
            });
        }
    }
}
