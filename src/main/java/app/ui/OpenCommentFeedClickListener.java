/*
 * Opens the comment feed for the activity attached to a review. It passes that activity's id and
 * its like count to CommentFeedActivity, started from the wine list result screen.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

public final class OpenCommentFeedClickListener implements View.OnClickListener {
    public final ReviewBackend backend;
    public final WineListResultActivity activity;

    public OpenCommentFeedClickListener(WineListResultActivity activity, ReviewBackend backend) {
        this.activity = activity;
        this.backend = backend;
    }

    @Override
    public final void onClick(View v) {
        ActivityItemBase activity = this.backend.activity;
        long id = activity.id;
        ActivityStatistics statistics = activity.statistics;
        // Missing statistics count as 0 likes rather than failing.
        int likesCount = statistics != null ? statistics.getLikes_count() : 0;
        Context context = this.activity;
        context.getClass();
        Intent intent = new Intent(context, CommentFeedActivity.class);
        // The id comes from the review's activity item, not from the clicked view.
        intent.putExtra("activity_id", id);
        intent.putExtra("total_likes", likesCount);
        context.startActivity(intent);
    }
}
