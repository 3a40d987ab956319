package startup;

import android.util.Log;

import app.jobs.BaseJob;

import com.soltator.restmanager.vivinomodels.UserBackend;

import network2.ApiClient;

import retrofit2.Response;

/**
 * Queued when the app starts with a signed-in user: fetches that user from the backend and saves
 * it, so the stored profile follows changes made elsewhere. A failed fetch leaves the stored user.
 */
public final class UserStartupJob extends BaseJob {
    private static final String TAG = "UserStartupJob";

    public UserStartupJob() {
        super(1, TAG);
    }

    @Override
    public void onRun() throws Throwable {
        Response<UserBackend> response = getRestInterface().getUser(null).execute();
        if (response.isSuccessful() && response.body() != null) {
            ApiClient.saveUser(response.body());
        } else {
            Log.w(TAG, "Fetching the user failed: " + response.code());
        }
    }
}
