/*
 * Completes the request started by IxdaTixLoadMapper. The LiveData it fills is the one
 * previewSource currently follows, and loadState moves from RUNNING to SUCCESSFUL or FAILED. Each
 * outcome sends one analytics event for page "Preview Wine Club", carrying the club id, the page
 * type from trackingPageName and a "Success" flag of "True" or "False".
 */
package app.ixdatix;

import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.soltator.jsonModels.IxdaTix;

import java.util.Iterator;
import java.util.List;

import analytics.Analytics;

import app.paging.PagingState;

/**
 * Fills the LiveData from IxdaTixLoadMapper with the club matching the view model's id, and
 * tracks success or failure.
 */
public final class PreviewIxdaTixCallback implements retrofit2.Callback<List<IxdaTix>> {
    /**
     * Only a matching club is posted here. On failure, this LiveData keeps the null that
     * IxdaTixLoadMapper gave it.
     */
    public final MutableLiveData clubLiveData;
    public final IxdaTixPreviewViewModel viewModel;

    public PreviewIxdaTixCallback(IxdaTixPreviewViewModel ixdaTixPreviewViewModel, MutableLiveData clubLiveData) {
        this.viewModel = ixdaTixPreviewViewModel;
        this.clubLiveData = clubLiveData;
    }

    @Override
    public final void onFailure(retrofit2.Call<List<IxdaTix>> call, Throwable th) {
        IxdaTixPreviewViewModel ixdaTixPreviewViewModel = this.viewModel;
        // On a transport failure no club is posted; the callback only marks loadState FAILED and
        // sends a failed event.
        ixdaTixPreviewViewModel.loadState.postValue(PagingState.FAILED);
        Analytics.getInstance().track(ixdaTixPreviewViewModel.trackingAction, "Club ID", Long.valueOf(ixdaTixPreviewViewModel.ixdaTixId), "Type", ixdaTixPreviewViewModel.trackingPageName(), "Page", "Preview Wine Club", "Action", "Response received", "Success", "False");
    }

    @Override
    public final void onResponse(retrofit2.Call<List<IxdaTix>> call, Response<List<IxdaTix>> apiResponse) {
        boolean a4 = apiResponse.isSuccessful();
        IxdaTixPreviewViewModel ixdaTixPreviewViewModel = this.viewModel;
        if (a4) {
            Iterator<IxdaTix> it = apiResponse.body().iterator();
            while (it.hasNext()) {
                IxdaTix next = it.next();
                // The id compared here is the view model's saved "wine_club_id". The first match
                // is posted and ends the method.
                if (ixdaTixPreviewViewModel.ixdaTixId == next.id) {
                    this.clubLiveData.postValue(next);
                    ixdaTixPreviewViewModel.loadState.postValue(PagingState.SUCCESSFUL);
                    Analytics.getInstance().track(ixdaTixPreviewViewModel.trackingAction, "Club ID", Long.valueOf(ixdaTixPreviewViewModel.ixdaTixId), "Type", ixdaTixPreviewViewModel.trackingPageName(), "Page", "Preview Wine Club", "Action", "Response received", "Success", "True");
                    return;
                }
            }
        }
        // Reached on an unsuccessful status or when the list holds no matching id. The same failed
        // event as in onFailure is sent.
        ixdaTixPreviewViewModel.loadState.postValue(PagingState.FAILED);
        Analytics.getInstance().track(ixdaTixPreviewViewModel.trackingAction, "Club ID", Long.valueOf(ixdaTixPreviewViewModel.ixdaTixId), "Type", ixdaTixPreviewViewModel.trackingPageName(), "Page", "Preview Wine Club", "Action", "Response received", "Success", "False");
    }
}
