/*
 * Handles the result of one mixed-case preview request for a given set of options and a given
 * country. On success it runs the vintage-flag update, posts the case to the LiveData it was
 * given, puts it in the view model's previewCache and tracks the response. On any failure it marks
 * previewState FAILED and clears lastPreview. The country and options are captured at
 * construction, so the cache key describes the request even if the view model's country has
 * changed since then.
 */
package app.ixdatix;

import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import b10.ExpiringLruCache;

import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.campaign.MixedCaseHelper;

import app.paging.PagingState;

public final class PreviewMixedCaseCallback implements retrofit2.Callback<MixedCaseWithCosts> {
    public final MutableLiveData mixedCaseLiveData;
    /**
     * Only its position is used, as part of the cache key.
     */
    public final IxdaTixOptions options;
    public final String countryCode;
    public final IxdaTixPreviewViewModel viewModel;

    public PreviewMixedCaseCallback(IxdaTixPreviewViewModel ixdaTixPreviewViewModel, MutableLiveData mixedCaseLiveData, IxdaTixOptions ixdaTixOptions, String countryCode) {
        this.viewModel = ixdaTixPreviewViewModel;
        this.mixedCaseLiveData = mixedCaseLiveData;
        this.options = ixdaTixOptions;
        this.countryCode = countryCode;
    }

    @Override
    public final void onFailure(retrofit2.Call<MixedCaseWithCosts> call, Throwable th) {
        IxdaTixPreviewViewModel ixdaTixPreviewViewModel = this.viewModel;
        ixdaTixPreviewViewModel.previewState.postValue(PagingState.FAILED);
        // Clearing lastPreview stops a saved preview from being compared with a later, unrelated
        // response.
        ixdaTixPreviewViewModel.lastPreview = null;
        Analytics.getInstance().track(ixdaTixPreviewViewModel.trackingAction, "Club ID", Long.valueOf(ixdaTixPreviewViewModel.ixdaTixId), "Type", ixdaTixPreviewViewModel.trackingPageName(), "Page", "Preview", "Action", "Response received", "Success", "False");
    }

    @Override
    public final void onResponse(retrofit2.Call<MixedCaseWithCosts> call, Response<MixedCaseWithCosts> apiResponse) {
        boolean a4 = apiResponse.isSuccessful();
        IxdaTixPreviewViewModel ixdaTixPreviewViewModel = this.viewModel;
        if (!a4) {
            ixdaTixPreviewViewModel.previewState.postValue(PagingState.FAILED);
            ixdaTixPreviewViewModel.lastPreview = null;
            Analytics.getInstance().track(ixdaTixPreviewViewModel.trackingAction, "Club ID", Long.valueOf(ixdaTixPreviewViewModel.ixdaTixId), "Type", ixdaTixPreviewViewModel.trackingPageName(), "Page", "Preview", "Action", "Response received", "Success", "False");
            return;
        }
        MixedCaseWithCosts mixedCase = apiResponse.body();
        // The same object goes through updateVintageFlags before it is posted and cached, so
        // observers and the cache get the same instance.
        MixedCaseHelper.updateVintageFlags(mixedCase);
        this.mixedCaseLiveData.postValue(mixedCase);
        ExpiringLruCache<IxdaTixPreviewViewModel.PreviewCacheKey, MixedCaseWithCosts> expiringLruCache = ixdaTixPreviewViewModel.previewCache;
        long clubId = ixdaTixPreviewViewModel.ixdaTixId;
        // For example, country "us", options.position 2 and club 5 give the key ("us", 2, 5). This
        // callback only puts entries into the cache; it never reads from it.
        expiringLruCache.put(new IxdaTixPreviewViewModel.PreviewCacheKey(this.countryCode, this.options.position, clubId), mixedCase);
        MixedCase previousPreview = ixdaTixPreviewViewModel.lastPreview;
        long trackedClubId = ixdaTixPreviewViewModel.ixdaTixId;
        AnalyticsEvent trackingAction = ixdaTixPreviewViewModel.trackingAction;
        // A forced refresh stores the previous preview so that unchanged contents can be tracked
        if (previousPreview != null && previousPreview.contents != null && mixedCase != null && mixedCase.contents != null) {
            // If the contents match, an extra "Same preview contents" event is sent before the
            // usual success event.
            if (previousPreview.sameContents(mixedCase)) {
                Analytics.getInstance().track(trackingAction, "Club ID", trackedClubId, "Type", ixdaTixPreviewViewModel.trackingPageName(), "Page", "Preview", "Action", "Same preview contents", "True");
            }
            // lastPreview is cleared whether or not the contents matched, but only when both
            // previews had contents, so one refresh is compared at most once.
            ixdaTixPreviewViewModel.lastPreview = null;
        }
        Analytics.getInstance().track(trackingAction, "Club ID", trackedClubId, "Type", ixdaTixPreviewViewModel.trackingPageName(), "Page", "Preview", "Action", "Response received", "Success", "True");
        // previewState becomes SUCCESSFUL only after the cache and lastPreview have been updated.
        ixdaTixPreviewViewModel.previewState.postValue(PagingState.SUCCESSFUL);
    }
}
