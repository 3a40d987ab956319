/*
 * Shows the result of a notification send request as a long toast. Only a successful HTTP response
 * advances the activity's randomId.
 */
package app.ui;

import android.widget.Toast;

import com.soltator.activities.SecretTestActivity;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class NotificationSendCallback implements Callback<Void> {
    public final SecretTestActivity activity;

    public NotificationSendCallback(SecretTestActivity secretTestActivity) {
        this.activity = secretTestActivity;
    }

    @Override // api.Callback
    public final void onFailure(Call<Void> call, Throwable th) {
        // A transport failure shows the throwable's own message.
        Toast.makeText(this.activity.getApplicationContext(), th.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override // api.Callback
    public final void onResponse(Call<Void> call, Response<Void> apiResponse) {
        SecretTestActivity secretTestActivity = this.activity;
        // The generic message is kept for any response that is not 2xx.
        String toastText = "Something went wrong, Please try again!";
        if (apiResponse.isSuccessful()) {
            // Incremented only on success; a failed send leaves randomId unchanged.
            secretTestActivity.randomId++;
            toastText = "Notification send success!";
        }
        Toast.makeText(secretTestActivity.getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
    }
}
