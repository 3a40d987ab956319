/*
 * Opens the comment feed for the review in a tapped row of CurrentUserReviewAdapter. The row's
 * position is mapped to an index in the adapter's reviews, and the review is read while holding
 * the adapter's lock. Its activity id is then sent to CommentFeedActivity.
 */
package app.minelor;

import android.content.Intent;
import android.view.View;

import com.soltator.SingleClickListener;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.databasemanager.vivinomodels.Review;

public final class CommentClickListener extends SingleClickListener {
    public final CurrentUserReviewAdapter adapter;
    public final CurrentUserReviewAdapter.ReviewViewHolder holder;

    public CommentClickListener(CurrentUserReviewAdapter currentUserReviewAdapter, CurrentUserReviewAdapter.ReviewViewHolder reviewViewHolder) {
        this.adapter = currentUserReviewAdapter;
        this.holder = reviewViewHolder;
    }

    @Override
    public void onSingleClick(View view) {
        CurrentUserReviewAdapter currentUserReviewAdapter = this.adapter;
        // getAdapterPosition is the position in the whole outer list; getBinderPosition turns it
        // into an index within this binder's reviews list.
        int index = currentUserReviewAdapter.adapterRef.getBinderPosition(holder.getAdapterPosition());
        Review itemAt;
        // The read holds the adapter's monitor, so it cannot interleave with other code that
        // synchronizes on the same adapter object.
        synchronized (currentUserReviewAdapter) {
            itemAt = (Review) currentUserReviewAdapter.reviews.get(index);
        }
        // A review without an activity id has no feed to open, so the tap does nothing.
        if (itemAt.getActivityId() != null) {
            Intent intent = new Intent(view.getContext(), CommentFeedActivity.class);
            intent.putExtra("activity_id", itemAt.getActivityId());
            // The activity is started for a result, so the result returns to adapter.activity's
            // onActivityResult under request code 2004.
            this.adapter.activity.startActivityForResult(intent, 2004);
        }
    }
}
