/*
 * Handles the result of the Google connect request. On success it calls a helper with the key
 * google_connect_done and true. On an HTTP error it logs the status message and shows a toast with
 * the server's error text or a generic message. After a success, an error or a network failure
 * alike, the listener is notified when one is present.
 */
package app.ui2;

import android.util.Log;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;

import soltator.web.app.R;

public final class SocialConnectCallback implements Callback<Void> {

    public final SocialConnector.SocialConnectListener listener;

    /**
     * A null listener is allowed; nothing is called back then.
     */
    public SocialConnectCallback(SocialConnector.SocialConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        // A network failure shows nothing to the user; it is only logged.
        String msg = "connectToSocialNetwork failure";
        Log.e("w0", msg);
        if (listener != null) {
            listener.saveGmailAccessToken();
        }
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        boolean status = response.isSuccessful();
        if (status) {
            androidx.appcompat.widget.l1_2.f(CoreApplication.instance, "google_connect_done", true);
        } else {
            String msg = "message: " + response.message();
            Log.w("w0", msg);
            ErrorResponse errorResponse = androidx.compose.ui.platform.n2_2.b0(response);
            String errorMessage;
            // When no ErrorResponse or no error inside it comes back, the generic oops_error text
            // is shown instead.
            if (errorResponse != null && errorResponse.getError() != null) {
                errorMessage = errorResponse.getError().getMessage();
            } else {
                errorMessage = CoreApplication.instance.getString(R.string.oops_error);
            }
            CoreApplication.showToast(errorMessage);
        }

        // The listener is notified after the toast or flag, whichever outcome occurred.
        if (listener != null) {
            listener.saveGmailAccessToken();
        }
    }
}
