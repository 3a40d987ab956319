/*
 * Carries out a like or unlike in its GateCallback onSuccess, then refreshes the like count shown
 * on the row. A like is queued with the review's activity id. An unlike is queued with the id of
 * the review's Activity object and is skipped when that object is null.
 */
package app.minelor;

import app.locale.LocaleProvider;
import app.ui2.GuestRegistrationGate;

import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.workers.ActivityLikeWorker;
import com.soltator.workers.ActivityUnlikeWorker;

public final class LikeSuccessCallback implements GuestRegistrationGate.GateCallback {
    public final boolean liked;
    public final Review review;
    public final ActivityStatistics statistics;
    public final CurrentUserReviewAdapter.ReviewViewHolder holder;

    public LikeSuccessCallback(boolean liked, Review likesCount, ActivityStatistics cb, CurrentUserReviewAdapter.ReviewViewHolder holder2) {
        this.liked = liked;
        this.review = likesCount;
        this.statistics = cb;
        this.holder = holder2;
    }

    @Override
    public void onSuccess() {
        if (this.liked) {
            ActivityLikeWorker.enqueue(this.review.getActivityId());
        } else {
            // The unlike path uses the review's Activity object, not getActivityId. When that
            // object is null no unlike is queued, but the count is still refreshed.
            Activity networkCall = this.review.getReview_activity();
            if (networkCall != null) {
                ActivityUnlikeWorker.enqueue(networkCall.getId(), null);
            }
        }
        // The checkbox text is rewritten from the refreshed statistics with "%d" in the current
        // locale, so 12 likes shows "12".
        this.statistics.refresh();
        this.holder.likesCheckBox.setText(String.format(LocaleProvider.getInstance().getLocale(), "%d", Integer.valueOf(this.statistics.getLikes_count())));
    }
}
