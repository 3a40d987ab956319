package app.viewmodel.callbacks;

import a20.b_2;
import a20.d_2;
import a20.z_2;

import app.campaign.MixedCaseHelper;
import app.paging.PagingState;

import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;

/**
 * Unsuccessful responses and failures both post FAILED and leave preview untouched.
 */
public class IxdaTixPreviewCallback implements d_2<MixedCaseWithCosts> {
    public final IxdaTixPreviewViewModel viewModel;

    public IxdaTixPreviewCallback(final IxdaTixPreviewViewModel owner) {
        this.viewModel = owner;
    }

    @Override
    public void e(b_2<MixedCaseWithCosts> call, z_2<MixedCaseWithCosts> response) {
        if (response.a()) {
            MixedCaseWithCosts preview = response.b;
            // Vintage flags are updated before posting, so observers receive the adjusted preview.
            MixedCaseHelper.updateVintageFlags(preview);
            viewModel.preview.postValue(preview);
            viewModel.loadState.postValue(PagingState.SUCCESSFUL);
        } else {
            viewModel.loadState.postValue(PagingState.FAILED);
        }
    }

    @Override
    public void b(b_2<MixedCaseWithCosts> call, Throwable throwable) {
        viewModel.loadState.postValue(PagingState.FAILED);
    }
}
