/*
 * On a long press, logs an expand-all analytics event and replaces one grouped entry in the
 * activity feed with the activities it holds, at the same place. It then scrolls the feed there.
 * The adapter, position, tasting note and item are captured when the listener is built and only
 * read in onLongClick. The adapter's callbacks object is cast to ActivityFeedFragment, whose own
 * adapter owns the feed list being rewritten and whose feedView is scrolled.
 */
package activityfeed;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.GroupedActivities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import analytics.Analytics;
import app.adapters.ActivityFeedAdapter;
import app.fragments.callbacks.ActivityFeedFragment;

public final class ExpandAllLongClickListener implements View.OnLongClickListener {
    public final UserRatedGroupAdapter adapter;
    public final int position;
    public final String tastingNote;
    public final ActivityItem item;

    public ExpandAllLongClickListener(UserRatedGroupAdapter adapter, int position, String tastingNote, ActivityItem item) {
        this.adapter = adapter;
        this.position = position;
        this.tastingNote = tastingNote;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        UserRatedGroupAdapter userRatedGroupAdapter = this.adapter;
        int position = this.position;
        String tastingNote = this.tastingNote;
        ActivityItem activityItem = this.item;
        // The tasting note is added to the event only when it is non-empty. The captured position
        // is always sent under the "Total activities collapsed" key.
        if (!TextUtils.isEmpty(tastingNote)) {
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.HOME_BUTTON_EXPAND_ALL, "Total activities collapsed", position, "Tasting note", tastingNote);
        } else {
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.HOME_BUTTON_EXPAND_ALL, "Total activities collapsed", position);
        }
        ActivityFeedFragment activityFeedFragment = (ActivityFeedFragment) userRatedGroupAdapter.callbacks;
        Objects.toString(activityItem);
        // Replace the grouped item with the activities it contains
        List<ActivityItem> items = activityFeedFragment.adapter.getItems();
        // The index is taken before the group is removed, so its members land where it stood. For
        // example, with [A, G, B] and G holding [x, y]: index 1, the copy becomes [A, B], and
        // inserting at 1 gives [A, x, y, B].
        int indexOf = items.indexOf(activityItem);
        ArrayList arrayList = new ArrayList(items);
        arrayList.remove(activityItem);
        arrayList.addAll(indexOf, ((GroupedActivities) activityItem.getObject()).activityItems);
        ActivityFeedAdapter feedItemsAdapter = activityFeedFragment.adapter;
        // The diff is worked out against the adapter's current list before it is cleared, and
        // dispatched only after the new list is in place. Holding the adapter's lock keeps other
        // code that locks the same adapter from changing it between those steps.
        synchronized (feedItemsAdapter) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ActivityFeedAdapter.ActivityDiffCallback((ArrayList) feedItemsAdapter.getItems(), arrayList));
            feedItemsAdapter.clearItems();
            feedItemsAdapter.addItems(arrayList);
            diffResult.dispatchUpdatesTo(feedItemsAdapter);
        }
        activityFeedFragment.feedView.scrollToPosition(indexOf);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
