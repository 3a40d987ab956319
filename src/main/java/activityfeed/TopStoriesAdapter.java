/*
 * Binds a feed row holding a nested list of top stories with an unseen-count badge. On the first
 * bind, the count is worked out from the last-viewed time in shared preferences, and that time is
 * then set to now. Each bind builds a `MultiTypeAdapter` whose layout is picked per story type.
 * Touches on the nested list reset `unseenCount`, which is shared with `TopStoriesTouchListener`,
 * to 0 and redraw the badge through two listeners: one added at creation and one replaced at each
 * bind.
 */
package activityfeed;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MultiTypeAdapter;
import app.adapters.TrackedAdapterFactory;
import app.analytics.AnalyticsTracker;
import app.analytics.TrackerProvider;
import app.feed.CrazyStoryType;
import app.feed.GenericTopStoryViewHolder;
import app.feed.TopStoryViewHolder;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.jsonModels.TopStory;

import dagger.hilt.android.EntryPointAccessors;

import java.util.List;

import app.ui2.BadgeViewHelper;

public final class TopStoriesAdapter extends ActivityFeedAdapter {
    public static final class TopStoriesViewHolder extends ViewHolder {
        public final RecyclerView topStoriesView;

        public TopStoriesViewHolder(View itemView) {
            super(itemView);
            // The nested list that `bindTopStories` gives a fresh adapter on every bind.
            topStoriesView = itemView.findViewById(R.id.top_stories);
            final TextView badge = itemView.findViewById(R.id.badge);
            final CardView cardView = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Obtained through a Hilt entry point and handed to `TrackedAdapterFactory` for the nested
     * list.
     */
    public final AnalyticsTracker storyTracker;

    /**
     * Null until the first bind, then cached for all later binds; touches on the nested list set
     * it to 0.
     */
    public Integer unseenCount;

    public TopStoriesAdapter(FragmentActivity activity, DataBindAdapter binderContext) {
        super(activity, binderContext);
        this.storyTracker = EntryPointAccessors.fromApplication(activity, TrackerProvider.class).getTracker();
    }

    @Override
    public final void bindViewHolder(ViewHolder holder, int pos) {
        bindTopStories((TopStoriesViewHolder) holder, pos);
    }

    @Override
    public final ViewHolder createHolder(ViewGroup parent, View view) {
        // Holders are made by `createViewHolder`, reached through `newViewHolder`; this path
        // returns null.
        return null;
    }

    @Override
    public final TopStoriesViewHolder createViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_top_story, parent, false);
        TopStoriesViewHolder vh = new TopStoriesViewHolder(itemView);
        vh.topStoriesView.setOnTouchListener(new TopStoriesTouchListener(this, vh));
        return vh;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    public final void bindTopStories(final TopStoriesViewHolder holder, int pos) {
        // The row's object is cast to a list of top stories without a type check.
        final List<TopStory> items = (List<TopStory>) getItem(pos).getObject();

        // Counting runs only while the cache is null. The preference is overwritten right after
        // counting, so the count uses the previous visit time and later binds reuse the cached
        // value.
        if (unseenCount == null) {
            unseenCount = countUnseenStories(items);
            CoreApplication.instance.getPreferences().edit().putLong("pref_viewed_friends_section", System.currentTimeMillis()).apply();
        }

        items.size();
        BadgeViewHelper.setBadgeCount(unseenCount, holder.itemView, false);

        // A new adapter is built on every bind, so the nested list shows the stories of the item
        // now bound.
        MultiTypeAdapter adapter = new TrackedAdapterFactory(storyTracker, activity);

        for (TopStory item : items) {
            // `RATED_SAME_WINE` and `CRAZY` stories get their own layouts; every other type uses
            // the generic layout.
            switch (item.type) {
                case RATED_SAME_WINE:
                    adapter.addItem(TopStoryViewHolder.layoutRes, item);
                    break;
                case CRAZY:
                    adapter.addItem(CrazyStoryType.layoutId, item);
                    break;
                default:
                    adapter.addItem(GenericTopStoryViewHolder.layoutId, item);
            }
        }




        // The previous item-touch listener is kept in the view's tag under `R.id.top_stories`. It
        // is removed here so that rebinding does not stack listeners.
        RecyclerView.OnItemTouchListener oldListener = (RecyclerView.OnItemTouchListener) holder.topStoriesView.getTag(R.id.top_stories);
        if (oldListener != null) {
            holder.topStoriesView.removeOnItemTouchListener(oldListener);
        }
        RecyclerView.OnItemTouchListener touchListener = new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Any touch the nested list sees clears the badge. Returning false leaves the
                // touch for the story items.
                unseenCount = 0;
                BadgeViewHelper.setBadgeCount(unseenCount, holder.itemView, false);
                return false;
            }
        };
        holder.topStoriesView.addOnItemTouchListener(touchListener);
        // Stored so that the next bind of this holder can remove it.
        holder.topStoriesView.setTag(R.id.top_stories, touchListener);
        holder.topStoriesView.setAdapter(adapter);

    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindTopStories((TopStoriesViewHolder) holder, pos);
    }

     /**
      * Counts the stories whose first activity item was created after the stored time. With a
      * stored time of 1000 and first items at 900 and 1500, the result is 1. Each story must have
      * at least one activity item, or `get(0)` throws.
      */
     public static int countUnseenStories(List<TopStory> storyList)
    {
        // Defaults to 0 when the preference was never written, which sends every story to the
        // "unseen" count.
        long lastSeenTime = CoreApplication.instance.getPreferences().getLong("pref_viewed_friends_section", 0L);
        int count = 0;

        //If the section was never viewed, all stories count as unseen.
        if(lastSeenTime > 0)
            for(TopStory story: storyList) {
                if (story.activityItems.get(0).getCreated_at().getTime() > lastSeenTime) {
                    count++;
                }
            }
        else
            count = storyList.size();

        return count;
    }

}
