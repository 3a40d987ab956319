/*
 * Entry point for saving a vintage choice, with two paths picked by b. When b is true, the local
 * user vintage or label scan is refreshed, pending review and drinking-window uploads are queued,
 * the details screen opens and the activity finishes at once. Otherwise a createNewVintage request
 * is sent for id n, showing the progress bar. In that case VintageSaveCallback, and possibly
 * ChangeVintageCallback, handle the rest, including finishing the activity.
 */
package app.ui.helpers;

import network2.ApiClient;
import android.text.TextUtils;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.workers.AddReviewWorker;
import com.soltator.workers.EditDrinkingWindowWorker;

import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import android.view.View;

public final class VintageSaveLauncher {
    /**
     * Set to 0 once in the static block; ChangeVintageCallback reads it.
     */
    public static final int zero;

    static {
        zero = 0;
    }

    public static void saveVintage(final FragmentActivity fragmentActivity, final boolean b, final UserVintage userVintage, final LabelScan labelScan, final String s, final long n, final ContentLoadingProgressBar contentLoadingProgressBar) {
        // This path sends no network request and does not touch the progress bar.
        if (b) {
            final SearchSource non_MATCHED_LIGHT = SearchSource.NON_MATCHED_LIGHT;
            if (userVintage != null) {
                // Refreshed before its review and drinking window are read, so the checks below
                // see the stored state.
                userVintage.refresh();
                final Review local_review = userVintage.getLocal_review();
                // Only a review without a server id is queued, matching the same rule in
                // ChangeVintageCallback.
                if (local_review != null && local_review.getId() == null) {
                    AddReviewWorker.enqueueReview(fragmentActivity, local_review, userVintage);
                }
                if (userVintage.getDrinkingWindow() != null) {
                    EditDrinkingWindowWorker.enqueueUserVintage(fragmentActivity.getApplicationContext(), userVintage);
                }
                final VintageLauncher vintageLauncher = new VintageLauncher(fragmentActivity);
                vintageLauncher.setUserVintage(userVintage);
                vintageLauncher.screen = non_MATCHED_LIGHT;
                vintageLauncher.openVintageDetails();
            }
            else {
                // With no user vintage, labelScan is required here and is refreshed before its
                // vintage id is read.
                labelScan.refresh();
                final VintageLauncher vintageLauncher2 = new VintageLauncher(fragmentActivity);
                vintageLauncher2.setVintageId(labelScan.getVintage_id());
                vintageLauncher2.screen = non_MATCHED_LIGHT;
                vintageLauncher2.openVintageDetails();
            }
            fragmentActivity.supportFinishAfterTransition();
            return;
        }
        // An id of -1 is rejected before the bar is shown or any request is made.
        if (n == -1L) {
            throw new IllegalArgumentException("no wine id");
        }
        if (contentLoadingProgressBar != null) {
            // The bar stays visible until the callback hides it.
            contentLoadingProgressBar.setVisibility(View.VISIBLE);
        }
        // A null or empty s is sent as "0"; any other string is sent unchanged, so "12" stays
        // "12". The bar shown above is hidden by whichever VintageSaveCallback handler runs.
        ApiClient.getApi().createNewVintage(n, TextUtils.isEmpty(s) ? "0" : s, new CreateNewVintageBody()).enqueue(new VintageSaveCallback(contentLoadingProgressBar, n, userVintage, labelScan, fragmentActivity));
    }
}
