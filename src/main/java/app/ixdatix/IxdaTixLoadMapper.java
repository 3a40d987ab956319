/*
 * Mapping function for IxdaTixPreviewViewModel's switch-map on countryCode. For each country
 * string it marks loadState RUNNING, starts a new club-list request and returns a new LiveData
 * that PreviewIxdaTixCallback fills when the request ends.
 */
package app.ixdatix;

import androidx.lifecycle.MutableLiveData;

import network2.ApiClient;

import app.checkout4.ClubDiscountHelper;

import app.paging.PagingState;

public final class IxdaTixLoadMapper implements androidx.arch.core.util.Function {
    public final IxdaTixPreviewViewModel viewModel;

    public IxdaTixLoadMapper(IxdaTixPreviewViewModel ixdaTixPreviewViewModel) {
        this.viewModel = ixdaTixPreviewViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        String str = (String) obj;
        IxdaTixPreviewViewModel ixdaTixPreviewViewModel = this.viewModel;
        MutableLiveData clubLiveData = new MutableLiveData<>();
        // The new LiveData starts with null, so the club for a previous country is not shown while
        // this request is pending.
        clubLiveData.postValue(null);
        ixdaTixPreviewViewModel.loadState.postValue(PagingState.RUNNING);
        ApiClient.getInstance();
        // The returned LiveData becomes previewSource's new source, and the callback posts
        // SUCCESSFUL or FAILED to loadState.
        ApiClient.getService().getWineClubs(str, ClubDiscountHelper.acquisitionSource).enqueue(new PreviewIxdaTixCallback(ixdaTixPreviewViewModel, clubLiveData));
        return clubLiveData;
    }
}
