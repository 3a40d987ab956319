/*
 * Stores the notifications list from a successful response in SettingsViewModel.notifications. It
 * uses setValue, which must run on the main thread, relying on Retrofit delivering callbacks
 * there, as it does by default on Android. Failures are ignored.
 */
package app.viewmodel.callbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.soltator.jsonModels.Notification;
import com.soltator.viewModels.SettingsViewModel;

import java.util.List;

public class SettingsNotificationsCallback implements Callback<List<Notification>> {
    public final SettingsViewModel viewModel;

    public SettingsNotificationsCallback(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
        if (response.isSuccessful()) {
            viewModel.notifications.setValue(response.body());
        }
    }

    @Override
    public void onFailure(Call<List<Notification>> call, Throwable throwable) {

    }
}
