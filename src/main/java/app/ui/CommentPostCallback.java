/*
 * Handles the reply to posting a comment. On success it flags in preferences that the current user
 * has commented, raises the locally stored comment count of the activity, clears the input and
 * puts the returned comment at the top of the list. An unsuccessful reply goes to the screen's
 * error handler, and a network failure shows the offline snackbar.
 */
package app.ui;

import com.soltator.CoreApplication;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.restmanager.jsonModels.CommentBasic;

import app.adapters.ActivityFeedAdapter2;
import app.ui2.DialogHelper;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;
import activityfeed.CommentAdapter;

public final class CommentPostCallback implements Callback<CommentBasic> {
    public final CommentFeedActivity activity;

    public CommentPostCallback(CommentFeedActivity commentFeedActivity) {
        this.activity = commentFeedActivity;
    }

    @Override
    public final void onFailure(Call<CommentBasic> call, Throwable th) {
        // As the screen itself says when its activity cannot be loaded.
        DialogHelper.showSnackbar(this.activity, R.string.not_online_message);
    }

    @Override
    public final void onResponse(Call<CommentBasic> call, Response<CommentBasic> apiResponse) {
        if (apiResponse.isSuccessful()) {
            CommentBasic commentBasic = apiResponse.body();
            // remember that the current user has posted a comment
            if (!CoreApplication.instance.getPreferences().getBoolean("commentfirst" + CoreApplication.getCurrentUserId(), false)) {
                CoreApplication.instance.getPreferences().edit().putBoolean("commentfirst" + CoreApplication.getCurrentUserId(), true).apply();
            }
            // The activity row is loaded by the screen's activityId. If no row exists, the count
            // is left alone.
            Activity load = DatabaseHelper.getActivityDao2().load(this.activity.activityId);
            if (load != null) {
                ActivityStatistics activityStatistics = load.getActivityStatistics();
                // Existing statistics are incremented and saved in place. Otherwise a new row
                // keyed by the activity id starts at 1, is inserted or replaces any row with that
                // key, and is attached to the loaded activity.
                if (activityStatistics != null) {
                    activityStatistics.setComments_count(activityStatistics.getComments_count() + 1);
                    activityStatistics.update();
                } else {
                    ActivityStatistics activityStatisticsDb = new ActivityStatistics(load.getId());
                    activityStatisticsDb.setComments_count(1);
                    DatabaseHelper.getActivityStatisticsDao2().insertOrReplace(activityStatisticsDb);
                    load.setActivityStatistics(activityStatisticsDb);
                }
            }
            // The input is cleared before the adapter check, so it empties even when there is no
            // list to update.
            this.activity.commentInput.setText("");
            ActivityFeedAdapter2 activityFeedAdapter2 = this.activity.feedAdapter;
            if (activityFeedAdapter2 != null) {
                CommentAdapter commentAdapter = activityFeedAdapter2.actionDelegate;
                // The comment goes in at index 0 and the insert is notified at position 0, so the
                // newest comment shows first.
                commentAdapter.comments.add(0, commentBasic);
                commentAdapter.notifyBinderItemInserted(0);
                return;
            }
            return;
        }
        // Unsuccessful responses go to the activity's error handler; onFailure shows a message.
        CommentFeedActivity.handleError(this.activity, apiResponse);
    }
}
