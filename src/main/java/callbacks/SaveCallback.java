/*
 * Retrofit calls onResponse for any HTTP answer and onFailure when no answer arrives; only a
 * successful answer changes the stored profile.
 */
package callbacks;

import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;

import app.ui2.UserWinePreferenceSync;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the wine preference profile that the server returns for a saved preference form.
 */
public final class SaveCallback implements Callback<WinePreferenceProfileBackend> {

    @Override
    public void onResponse(Call<WinePreferenceProfileBackend> call, Response<WinePreferenceProfileBackend> response) {
        if (response.isSuccessful()) {
            // Stored under whoever is signed in when the answer arrives, read at that moment.
            UserWinePreferenceSync.importProfile(CoreApplication.getCurrentUserId(), response.body());
        }
    }

    @Override
    public void onFailure(Call<WinePreferenceProfileBackend> call, Throwable t) {
    }
}
