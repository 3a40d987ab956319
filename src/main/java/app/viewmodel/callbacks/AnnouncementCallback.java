package app.viewmodel.callbacks;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.soltator.jsonModels.Announcement;
import com.soltator.viewModels.MainViewModel;

public class AnnouncementCallback implements Callback<Announcement> {
    public final MainViewModel viewModel;

    public AnnouncementCallback(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<Announcement> call, Response<Announcement> response) {
        // Only successful responses are posted, and the body may be null. Failures are just logged
        // as a warning.
        if (response.a()) {
            viewModel.announcement.postValue(response.b);
        }
    }

    @Override
    public void onFailure(Call<Announcement> call, Throwable throwable) {
        Log.w("MainViewModel", "onFailure");
    }
}
