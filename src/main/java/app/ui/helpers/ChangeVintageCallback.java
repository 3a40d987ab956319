/*
 * Handles the reply to the request, sent by VintageSaveCallback after a new vintage is stored,
 * that points a user vintage at that vintage. Both outcomes hide the owner's progress bar and
 * finish the owner's activity. An HTTP reply of any status also posts a VintagesChangedEvent. A
 * successful reply first queues the user vintage's unsent review and drinking window, then opens
 * its details screen. All state is read from the owning VintageSaveCallback, which must have a
 * non-null vintage when the reply is successful.
 */
package app.ui.helpers;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import androidx.core.widget.ContentLoadingProgressBar;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.workers.AddReviewWorker;
import com.soltator.workers.EditDrinkingWindowWorker;

import org.greenrobot.eventbus.EventBus;

import events.VintagesChangedEvent;

import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import android.view.View;

public final class ChangeVintageCallback implements Callback<UserVintageBackend> {
    /**
     * The callback that started this request. Its bar, activity and vintage are read in both
     * handlers, so they must stay valid until the reply arrives.
     */
    public final VintageSaveCallback owner;

    public ChangeVintageCallback(final VintageSaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(final Call<UserVintageBackend> call, final Throwable t) {
        final VintageSaveCallback owner = this.owner;
        final ContentLoadingProgressBar bar = owner.bar;
        final int zero = VintageSaveLauncher.zero;
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        // On a network failure no event is posted and no screen is opened; the activity just
        // closes.
        owner.activity.supportFinishAfterTransition();
    }

    @Override
    public final void onResponse(final Call<UserVintageBackend> call, final Response<UserVintageBackend> apiResponse) {
        final VintageSaveCallback owner = this.owner;
        final ContentLoadingProgressBar bar = owner.bar;
        final int zero = VintageSaveLauncher.zero;
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        // Posted for every HTTP reply, successful or not, before the status is checked.
        EventBus.getDefault().post(new VintagesChangedEvent());
        if (apiResponse.isSuccessful()) {
            final UserVintage vintage = owner.vintage;
            final Review local_review = vintage.getLocal_review();
            // A local review with no id has not reached the server yet, so it is queued for
            // upload. A review that already has an id is left alone.
            if (local_review != null && local_review.getId() == null) {
                AddReviewWorker.enqueueReview(owner.activity, local_review, vintage);
            }
            // A drinking window set on the user vintage is queued too, with the application
            // context rather than the activity.
            if (vintage.getDrinkingWindow() != null) {
                EditDrinkingWindowWorker.enqueueUserVintage(owner.activity.getApplicationContext(), vintage);
            }
            final VintageLauncher vintageLauncher = new VintageLauncher(owner.activity);
            vintageLauncher.setUserVintage(vintage);
            // The details screen is tagged with NON_MATCHED_SEARCH as its source, the same tag
            // VintageSaveCallback uses on its label-scan path.
            vintageLauncher.screen = SearchSource.NON_MATCHED_SEARCH;
            vintageLauncher.openVintageDetails();
        }
        owner.activity.supportFinishAfterTransition();
    }
}
