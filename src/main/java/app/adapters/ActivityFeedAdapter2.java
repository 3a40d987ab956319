/*
 * Builds a list adapter for one activity item as stacked sections: a content section chosen by the
 * item's object type, then a likes-info section, then a comment section, each registered with
 * addAdapter in that order. The content section gets its shared flags and the outer callback only
 * after the switch, so every supported type is configured the same way. An unhandled type logs a
 * warning and adds no content section, but the likes and comment sections are still added.
 */
package app.adapters;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.soltator.jsonModels.ActivityItem;
import com.soltator.views.PicassoHelper;

import activityfeed.ActivityFeedAdapter;
import activityfeed.CommentAdapter;
import activityfeed.LikesInfoAdapter;
import activityfeed.StoryFeedAdapter;
import activityfeed.TopStoriesAdapter;
import activityfeed.UserRatedAdapter;
import activityfeed.WebContentAdapter;

import app.dispatch6.MultiTypeCallback;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import on.DisplayFormat;

public final class ActivityFeedAdapter2 extends ListBindAdapter {

    public final CommentAdapter actionDelegate;
    public final LikesInfoAdapter headerDelegate;
    public final ActivityFeedAdapter contentDelegate;

    public ActivityFeedAdapter2(FragmentActivity activity, ActivityItem item, MultiTypeCallback callback, CommentAdapter.CommentCallback commentCallback, boolean wineListMode) {
        super();
        ActivityFeedAdapter content = null;
        DisplayFormat format = DisplayFormat.FULL;
        // One no-op listener is shared by the user-vintage and story sections; the other types get
        // no action listener.
        ActivityFeedAdapter.ActionListener actionListener = new EmptyCallback();
        switch (item.object_type) {
            case user_vintage:
                content = new UserRatedAdapter(this, activity, format);
                ((UserRatedAdapter) content).callback = actionListener;
                ((UserRatedAdapter) content).selectionEnabled = wineListMode;
                break;
            case topStories:
                content = new TopStoriesAdapter(activity, this);
                break;
            case web_content:
                content = new WebContentAdapter(activity, this);
                break;
            case story:
                // The activity is cast to PicassoHelper.BlurCallback, so story items need a host
                // activity that implements it or this cast throws.
                content = new StoryFeedAdapter(this, activity, (PicassoHelper.BlurCallback) activity, format);
                content.callback = actionListener;
                break;
            default:
                Log.w("n", "Unhandled type...: " + item.object_type);
        }
        // Null when the object type is unhandled; the null check below then skips the content
        // section.
        contentDelegate = content;
        {
            if (contentDelegate != null) {
                // These flags apply to whichever content type was picked: the item binds itself,
                // counts and stats stay hidden, and the outer callback receives its events.
                contentDelegate.bindItem = true;
                contentDelegate.listener = callback;
                contentDelegate.countsHidden = true;
                contentDelegate.statsDisabled = true;
                addAdapter(contentDelegate);
            }
            headerDelegate = new LikesInfoAdapter(this, activity, item);
            addAdapter(headerDelegate);
        }
        // Added last, so the comment section comes after the likes section in every case.
        actionDelegate = new CommentAdapter(this, activity, item, commentCallback);
        actionDelegate.bindItem = true;
        addAdapter(actionDelegate);
    }
}
