/*
 * Carries two feed lists, top stories and activity items. Both are kept by reference, so later
 * changes to the caller's lists show through here.
 */
package app.holders;

import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.TopStory;

import java.util.ArrayList;
import java.util.List;

public final class FeedListsParams {
    public final List<ActivityItem> activityItems;
    public final List<TopStory> topStories;

    /**
     * The top stories come first here, and the activity items must be an ArrayList even though the
     * field is a List.
     */
    public FeedListsParams(final List<TopStory> topStories, final ArrayList<ActivityItem> activityItems) {
        this.topStories = topStories;
        this.activityItems = activityItems;
    }
}
