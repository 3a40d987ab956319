package app.viewmodel.callbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.paging.PagingState;

import com.soltator.jsonModels.Rankings;
import com.soltator.viewModels.RankViewModel;

public class RankingsCallback implements Callback<Rankings> {
    public final RankViewModel viewModel;

    public RankingsCallback(final RankViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<Rankings> call, Response<Rankings> response) {
        // When response.isSuccessful() is true, the state becomes SUCCESSFUL and response.body() is posted even if
        // it is null. Otherwise, and in b, only FAILED is posted.
        if (response.isSuccessful()) {
            final Rankings rankings = response.body();
            viewModel.userState.postValue(PagingState.SUCCESSFUL);
            viewModel.rankings.postValue(rankings);
        } else {
            viewModel.userState.postValue(PagingState.FAILED);
        }
    }

    @Override
    public void onFailure(Call<Rankings> call, Throwable throwable) {
        viewModel.userState.postValue(PagingState.FAILED);
    }
}
