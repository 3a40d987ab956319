package app.viewmodel.callbacks;

import android.util.Log;

import a20.b_2;
import a20.d_2;
import a20.z_2;

import com.soltator.jsonModels.Announcement;
import com.soltator.viewModels.MainViewModel;

public class AnnouncementCallback implements d_2<Announcement> {
    public final MainViewModel viewModel;

    public AnnouncementCallback(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void e(b_2<Announcement> call, z_2<Announcement> response) {
        // Only successful responses are posted, and the body may be null. Failures are just logged
        // as a warning.
        if (response.a()) {
            viewModel.announcement.postValue(response.b);
        }
    }

    @Override
    public void b(b_2<Announcement> call, Throwable throwable) {
        Log.w("MainViewModel", "onFailure");
    }
}
