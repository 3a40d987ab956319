/*
 * Receives the result of a Twitter disconnect call on behalf of ConnectToTwitterActivity. On
 * success it removes twitter_user_name from the activity's preferences and ends any active
 * TwitterCore session before showing a success message. An error response or a failed call shows
 * an error message. Every path dismisses the progress dialog and finishes the activity.
 */
package app.settings;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.app.ProgressDialog;

import com.soltator.settings.ConnectToTwitterActivity;

import soltator.web.app.R;

public final class TwitterDisconnectCallback implements Callback<Void> {
    public final ProgressDialog progressDialog;
    public final ConnectToTwitterActivity activity;

    public TwitterDisconnectCallback(ConnectToTwitterActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        progressDialog.dismiss();
        activity.showMessage(activity.getString(R.string.error_disconnecting_twitter));
        activity.finish();
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        ConnectToTwitterActivity activity = this.activity;
        ProgressDialog progressDialog = this.progressDialog;
        // isSuccessful is true only for HTTP 2xx codes. A 4xx or 5xx reply reaches the else
        // branch, while onFailure covers network or conversion errors.
        if (response.isSuccessful()) {
            activity.preferences.edit().remove("twitter_user_name").apply();
            // The session is cleared only when one is active, so success with no active session
            // skips straight to the message.
            if (com.twitter.sdk.android.core.TwitterCore.getInstance().getSessionManager().getActiveSession() != null) {
                com.twitter.sdk.android.core.TwitterCore.getInstance().getSessionManager().clearActiveSession();
            }
            activity.showMessage(activity.getString(R.string.twitter_disconnected));
            progressDialog.dismiss();
            activity.finish();
        } else {
            progressDialog.dismiss();
            activity.showMessage(activity.getString(R.string.error_disconnecting_twitter));
            activity.finish();
        }
    }
}
