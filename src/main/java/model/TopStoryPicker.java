package model;

import com.soltator.databasemanager.othermodels.ActivityContextType;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.TopStory;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks the feed's top stories from its latest activities: a friend's rating milestone, a review
 * many people reacted to, and a wine a friend rated highly. Each activity makes at most one story,
 * and each wine appears in at most one rating story.
 */
public final class TopStoryPicker {
    /** A rating at or above this makes an amazing wine. */
    public static final float AMAZING_RATING = 4.5f;
    /** Likes and comments together at or above this make a review popular. */
    public static final int POPULAR_REACTIONS = 5;

    /**
     * Stories come in the order of the activities (newest first as the feed sends them). Null
     * items and activities that fit no story are skipped; an empty or null list gives no stories.
     */
    public List<TopStory> pickTopStories(List<ActivityItem> items) {
        if (items == null || items.isEmpty()) {
            return Collections.emptyList();
        }
        List<TopStory> stories = new ArrayList<>();
        Set<Long> vintagesShown = new HashSet<>();
        for (ActivityItem item : items) {
            if (item == null) {
                continue;
            }
            if (item.context != null && item.context.type == ActivityContextType.milestone
                    && item.context.parameters != null && item.user != null) {
                stories.add(story(TopStory.Type.CELEBRATE_USER, item, null, null));
                continue;
            }
            if (!(item.getObject() instanceof UserVintageBackend)) {
                continue;
            }
            UserVintageBackend userVintage = (UserVintageBackend) item.getObject();
            ReviewBackend review = userVintage.review;
            Long vintageId = userVintage.getVintage_id();
            if (review == null || review.getRating() == null || vintageId == null || vintagesShown.contains(vintageId)) {
                continue;
            }
            String title = userVintage.vintage != null ? userVintage.vintage.getName() : null;
            if (reactions(item.statistics) >= POPULAR_REACTIONS) {
                vintagesShown.add(vintageId);
                stories.add(story(TopStory.Type.POPULAR_REVIEW, item, review.getRating(), title));
            } else if (review.getRating() >= AMAZING_RATING) {
                vintagesShown.add(vintageId);
                stories.add(story(TopStory.Type.AMAZING_WINE, item, review.getRating(), title));
            }
        }
        return stories;
    }

    static int reactions(ActivityStatistics statistics) {
        return statistics == null ? 0 : statistics.getLikes_count() + statistics.getComments_count();
    }

    /** The story's activity is its only item; it links to the activity's object. */
    static TopStory story(TopStory.Type type, ActivityItem item, Float rating, String title) {
        TopStory story = new TopStory();
        story.type = type;
        story.title = title;
        story.rating = rating;
        story.activityItems = new ArrayList<>(Collections.singletonList(item));
        story.jumpVal = item.object_type + "/" + item.object_id;
        return story;
    }
}
