/*
 * Receives the result of a Facebook disconnect call on behalf of ConnectToFacebookActivity. A
 * successful response passes the activity's preferences to ActivityBaseBinder.clearSession and
 * shows a success message. An error response or a failed call shows an error message. Every path
 * dismisses the progress dialog and finishes the activity.
 */
package app.settings;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.ui.ActivityBaseBinder;

import android.app.ProgressDialog;

import com.soltator.settings.ConnectToFacebookActivity;

import soltator.web.app.R;

public final class FacebookDisconnectCallback implements Callback<Void> {
    public final ProgressDialog progressDialog;
    public final ConnectToFacebookActivity activity;

    public FacebookDisconnectCallback(ConnectToFacebookActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        progressDialog.dismiss();
        activity.showMessage(activity.getString(R.string.error_disconnecting_facebook));
        activity.finish();
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        ConnectToFacebookActivity activity = this.activity;
        ProgressDialog progressDialog = this.progressDialog;
        // isSuccessful is true only for HTTP 2xx codes. A 4xx or 5xx reply reaches the else
        // branch, not onFailure, which Retrofit calls for network or conversion errors.
        if (response.isSuccessful()) {
            ActivityBaseBinder.clearSession(activity.preferences);
            activity.showMessage(activity.getString(R.string.facebook_disconnected));
            progressDialog.dismiss();
            activity.finish();
        } else {
            progressDialog.dismiss();
            activity.showMessage(activity.getString(R.string.error_disconnecting_facebook));
            activity.finish();
        }
    }
}
