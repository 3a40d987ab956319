/*
 * Like or unlike step that runs once the guest registration gate lets the user through. When
 * online, it disables the button, queues a like or unlike worker for the holder's activity item,
 * reloads the item's user context and statistics from the database, and posts a delayed task with
 * the adapter and button. When offline, it shows the adapter's offline dialog and flips the toggle
 * back.
 */
package activityfeed;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import activityfeed.ActivityFeedAdapter.ViewHolder;

import analytics.Analytics;

import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.workers.ActivityLikeWorker;
import com.soltator.workers.ActivityUnlikeWorker;

import soltator.database.DatabaseHelper;

import app.ui2.GuestRegistrationGate;

public final class LikeSuccessCallback implements GuestRegistrationGate.GateCallback {
    public final ViewHolder holder;
    public final CompoundButton button;
    public final boolean liked;
    public final ActivityFeedAdapter adapter;

    public LikeSuccessCallback(CompoundButton compoundButton, ViewHolder viewHolder, ActivityFeedAdapter activityFeedAdapter, boolean liked) {
        this.adapter = activityFeedAdapter;
        this.button = compoundButton;
        this.holder = viewHolder;
        this.liked = liked;
    }

    @Override
    public final void onSuccess() {
        ActivityFeedAdapter activityFeedAdapter = this.adapter;
        activityFeedAdapter.getClass();
        if (app.ui.AppUtils.isNetworkConnected()) {
            CompoundButton compoundButton = this.button;
            // Disabled before any work is queued, so repeated taps can't queue more work.
            compoundButton.setEnabled(false);
            RecyclerView.ViewHolder viewHolder = this.holder;
            // -1 means the holder is no longer bound to an item, so there is no activity id to act
            // on.
            if (viewHolder.getBindingAdapterPosition() == -1) {
                return;
            }
            ActivityItem activityItem = activityFeedAdapter.getItem(activityFeedAdapter.getAdapterPosition(viewHolder.getBindingAdapterPosition()));
            // liked is the checked state captured when the toggle changed: true queues a like and
            // logs an activation event, false queues an unlike.
            if (this.liked) {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.HOME_ACTIVATIONS_LIKE);
                ActivityLikeWorker.enqueue(activityItem.id);
            } else {
                ActivityUnlikeWorker.enqueue(activityItem.id, null);
            }
            // Refreshes the item from the database, so later binds and listeners see its current
            // user context and statistics.
            Activity activity = DatabaseHelper.getActivityDao2().load(activityItem.id);
            ActivityStatistics statistics = DatabaseHelper.getActivityStatisticsDao2().load(activityItem.id);
            activityItem.user_context = activity.getUserContext();
            activityItem.statistics = statistics;
            // Runs 400 ms later on the button's thread, with the adapter and the button.
            compoundButton.postDelayed(new androidx.room.m_2(21, activityFeedAdapter, compoundButton), 400L);
        } else {
            activityFeedAdapter.showOfflineDialog();
            CompoundButton compoundButton2 = this.button;
            // Flips the toggle back because nothing was sent. The change is not a press, so
            // LikeCheckedListener does not react to it.
            compoundButton2.setChecked(!compoundButton2.isChecked());
        }
    }
}
