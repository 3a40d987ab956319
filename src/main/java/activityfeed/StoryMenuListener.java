package activityfeed;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import com.soltator.activityfeed.R;
import com.soltator.databasemanager.vivinomodels.Story;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DeleteUserStoryWorker;

import soltator.database.DatabaseHelper;

/**
 * The overflow menu of the current user's own story row: delete drops the story here, queues its
 * deletion on the server and takes the row out of the feed.
 */
public final class StoryMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final StoryFeedAdapter adapter;
    public final Story story;
    public final StoryFeedAdapter.StoryViewHolder holder;
    public final User user;

    public StoryMenuListener(StoryFeedAdapter adapter, Story story, StoryFeedAdapter.StoryViewHolder holder, User user) {
        this.adapter = adapter;
        this.story = story;
        this.holder = holder;
        this.user = user;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.delete || story.getId() == null) {
            return false;
        }
        long storyId = story.getId();
        DatabaseHelper.getStoryDao().deleteByKey(storyId);
        Data data = new Data.Builder().putLong("story_id", storyId).build();
        ConnectedWorker.enqueue("delete_story_" + storyId, data, DeleteUserStoryWorker.class, ExistingWorkPolicy.KEEP);
        // Only the feed's wrapper knows the row's global position; a story list of its own drops the row here.
        if (adapter.adapter instanceof app.adapters.ActivityFeedAdapter) {
            ((app.adapters.ActivityFeedAdapter) adapter.adapter).removeItemByObjectId(storyId);
        } else {
            synchronized (adapter) {
                for (int i = 0; i < adapter.items.size(); i++) {
                    if (Long.valueOf(storyId).equals(adapter.getItem(i).object_id)) {
                        adapter.items.remove(i);
                        adapter.notifyRemoved(i);
                        break;
                    }
                }
            }
        }
        return true;
    }
}
