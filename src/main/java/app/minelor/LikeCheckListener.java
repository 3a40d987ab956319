/*
 * Reacts to the like checkbox on a review row without doing any network work itself. It passes the
 * adapter's activity and a LikeSuccessCallback to GuestRegistrationGate.ensureVerified. The
 * callback carries the new checked state, the review, its statistics and the row holder, and it
 * performs the like or unlike.
 */
package app.minelor;

import android.widget.CompoundButton;

import app.ui2.GuestRegistrationGate;

import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;

public final class LikeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CurrentUserReviewAdapter adapter;
    public final Review review;
    public final ActivityStatistics statistics;
    public final CurrentUserReviewAdapter.ReviewViewHolder holder;

    public LikeCheckListener(CurrentUserReviewAdapter currentUserReviewAdapter, Review review, ActivityStatistics activityStatistics, CurrentUserReviewAdapter.ReviewViewHolder reviewViewHolder) {
        this.adapter = currentUserReviewAdapter;
        this.review = review;
        this.statistics = activityStatistics;
        this.holder = reviewViewHolder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CurrentUserReviewAdapter currentUserReviewAdapter = this.adapter;
        // isChecked is captured now, so the callback acts on the state at the moment of the
        // change: true means like and false means unlike.
        GuestRegistrationGate.ensureVerified(currentUserReviewAdapter.activity, new LikeSuccessCallback(isChecked, review, statistics, holder));
    }
}
