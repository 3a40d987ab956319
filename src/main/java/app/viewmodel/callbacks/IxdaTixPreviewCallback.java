/*
 * Delivers the preview response to IxdaTixPreviewViewModel. On success the body goes through
 * MixedCaseHelper.updateVintageFlags, is posted to preview, and only then is SUCCESSFUL posted, so
 * the data is queued ahead of the state change. An unsuccessful HTTP response and a transport
 * failure both post FAILED.
 */
package app.viewmodel.callbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.campaign.MixedCaseHelper;
import app.paging.PagingState;

import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;

public class IxdaTixPreviewCallback implements Callback<MixedCaseWithCosts> {
    public final IxdaTixPreviewViewModel viewModel;

    public IxdaTixPreviewCallback(final IxdaTixPreviewViewModel owner) {
        this.viewModel = owner;
    }

    @Override
    public void onResponse(Call<MixedCaseWithCosts> call, Response<MixedCaseWithCosts> response) {
        if (response.isSuccessful()) {
            MixedCaseWithCosts preview = response.body();
            MixedCaseHelper.updateVintageFlags(preview);
            viewModel.preview.postValue(preview);
            viewModel.loadState.postValue(PagingState.SUCCESSFUL);
        } else {
            viewModel.loadState.postValue(PagingState.FAILED);
        }
    }

    @Override
    public void onFailure(Call<MixedCaseWithCosts> call, Throwable throwable) {
        viewModel.loadState.postValue(PagingState.FAILED);
    }
}
