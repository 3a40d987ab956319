/*
 * Clears the top-stories badge on any touch of the nested list by setting the adapter's
 * `unseenCount` to 0 and redrawing the badge on the row.
 */
package activityfeed;

import android.view.MotionEvent;
import android.view.View;

import app.ui2.BadgeViewHelper;

public final class TopStoriesTouchListener implements View.OnTouchListener {

    public final TopStoriesAdapter adapter;
    public final TopStoriesAdapter.TopStoriesViewHolder holder;

    public TopStoriesTouchListener(TopStoriesAdapter adapter, TopStoriesAdapter.TopStoriesViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.unseenCount = 0;
        BadgeViewHelper.setBadgeCount(adapter.unseenCount, holder.itemView, false);
        // Returning false leaves the event unconsumed, so scrolling and item clicks still work.
        return false;
    }
}
