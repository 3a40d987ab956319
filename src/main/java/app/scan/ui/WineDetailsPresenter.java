/*
 * Builds one list adapter from three sections added in order: the scan match, the vintage details,
 * and the vintage log that holds the user's own review. The constructor stores the user vintage
 * first because updateReviews reads it. It then calls updateReviews(false) before the log section
 * is added, so nothing is notified during setup. Later calls with true also push the current
 * vintage into the details section and notify both sections.
 */
package app.scan.ui;

import androidx.appcompat.widget.l1_2;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import app.minelor.CurrentUserReviewAdapter;
import app.minelor.VintageDetailsAdapter;
import app.minelor.VintageLogAdapter;
import app.reviews.ScanMatchAdapter;
import app.ui2.VintageActionHelper;

import java.util.Collections;
import java.util.List;

public final class WineDetailsPresenter extends ListBindAdapter implements VintageDetailsAdapter.Callback {
    public UserVintage vintage;
    public final VintageDetailsAdapter tutorialController;
    public final VintageLogAdapter reviewList;

    @Override // app.minelor.VintageDetailsAdapter.Callback
    public final void onRefresh() {
        // Passes the where_did_you_get_it_shown key with true to l1_2.f, then redraws the details
        // section.
        l1_2.f(CoreApplication.instance, "where_did_you_get_it_shown", true);
        this.tutorialController.notifyChanged();
    }


    /**
     * Does nothing without a vintage. z controls whether the sections are refreshed and notified;
     * with false only the review data changes.
     */
    public final void updateReviews(boolean z) {
        if (this.vintage == null) {
            return;
        }
        if (this.vintage.getLocal_review() != null) {
            // A local review replaces the log's reviews with a single-item list.
            List<Review> singletonList = Collections.singletonList(this.vintage.getLocal_review());
            this.reviewList.setReviews(singletonList);


            if (z) {
                this.reviewList.refreshAdapters();
            }
        } else {
            // Drop the stale review and tell the parent how many rows went away
            CurrentUserReviewAdapter currentUserReviewAdapter = this.reviewList.reviewsAdapter;
            // The clear runs while holding the review adapter's lock. The parent is told only when
            // rows existed, with the number removed (1 when one review was shown), and this
            // happens even when z is false.
            synchronized (currentUserReviewAdapter) {
                if (!currentUserReviewAdapter.reviews.isEmpty()) {
                    int size = currentUserReviewAdapter.reviews.size();
                    currentUserReviewAdapter.reviews.clear();
                    currentUserReviewAdapter.parent.onItemsRemoved(currentUserReviewAdapter, size);
                }
            }
        }
        if (z) {
            VintageDetailsAdapter vintageDetailsAdapter = this.tutorialController;
            vintageDetailsAdapter.userVintage = this.vintage;
            vintageDetailsAdapter.notifyChanged();


            this.reviewList.notifyChanged();
        }
    }


    public WineDetailsPresenter(VintageDetailsAdapter.Host host, LabelScan labelScan, final UserVintage userVintage) {
        this.vintage = userVintage;

        addAdapter(new ScanMatchAdapter(this, userVintage, labelScan, host.getActivity2()));


        // A null user vintage passes null as the local vintage, and a null scan passes null as the
        // local label id.
        this.tutorialController = new VintageDetailsAdapter(this, host.getActivity2(), userVintage, userVintage != null ? userVintage.getLocal_vintage() : null, this, host, null, labelScan != null ? labelScan.getLocal_id() : null, true, CoreApplication.instance.getPreferences(), false);


        CoreApplication.instance.getPreferences().getBoolean("where_did_you_get_it_shown", false);
        addAdapter(this.tutorialController);



        this.reviewList = new VintageLogAdapter(this, host.getActivity2(), null);
        VintageActionHelper.addVintageActions(userVintage, null, this.reviewList, true);
        updateReviews(false);
        addAdapter(this.reviewList);

    }
}
