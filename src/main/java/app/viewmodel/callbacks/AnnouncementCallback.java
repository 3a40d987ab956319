/*
 * Publishes a fetched announcement to MainViewModel.announcementLiveData. Only successful
 * responses post, and the body is posted even when null; failures are just logged as a warning,
 * leaving the previous value in place.
 */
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
        if (response.isSuccessful()) {
            viewModel.announcementLiveData.postValue(response.body());
        }
    }

    @Override
    public void onFailure(Call<Announcement> call, Throwable throwable) {
        Log.w("MainViewModel", "onFailure");
    }
}
