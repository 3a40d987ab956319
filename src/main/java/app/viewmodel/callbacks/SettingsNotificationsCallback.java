package app.viewmodel.callbacks;

import a20.b_2;
import a20.d_2;
import a20.z_2;

import com.soltator.jsonModels.Notification;
import com.soltator.viewModels.SettingsViewModel;

import java.util.List;

public class SettingsNotificationsCallback implements d_2<List<Notification>> {
    public final SettingsViewModel viewModel;

    public SettingsNotificationsCallback(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void e(b_2<List<Notification>> call, z_2<List<Notification>> response) {
        if (response.a()) {
            // Uses setValue, so e must run on the main thread. Unsuccessful responses and failures
            // leave notifications unchanged.
            viewModel.notifications.setValue(response.b);
        }
    }

    @Override
    public void b(b_2<List<Notification>> call, Throwable throwable) {

    }
}
