package app.viewmodel.callbacks;

import a20.b_2;
import a20.d_2;
import a20.z_2;

import app.paging.PagingState;

import com.soltator.jsonModels.Rankings;
import com.soltator.viewModels.RankViewModel;

public class RankingsCallback implements d_2<Rankings> {
    public final RankViewModel viewModel;

    public RankingsCallback(final RankViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void e(b_2<Rankings> call, z_2<Rankings> response) {
        // When response.a() is true, the state becomes SUCCESSFUL and response.b is posted even if
        // it is null. Otherwise, and in b, only FAILED is posted.
        if (response.a()) {
            final Rankings rankings = response.b;
            viewModel.loadState.postValue(PagingState.SUCCESSFUL);
            viewModel.rankings.postValue(rankings);
        } else {
            viewModel.loadState.postValue(PagingState.FAILED);
        }
    }

    @Override
    public void b(b_2<Rankings> call, Throwable throwable) {
        viewModel.loadState.postValue(PagingState.FAILED);
    }
}
