/*
 * Feeds TopStoryPicker.pickTopStories a mixed list: one milestone activity, four rated wines and a
 * null. It then checks which story types come out, in what order, and that a wine rated twice
 * yields only one story. Each rating gets its own score, likes and comments, so each input can
 * meet or miss one rule on its own.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltator.databasemanager.othermodels.ActivityContextType;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.Context;
import com.soltator.databasemanager.othermodels.ContextParameters;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.TopStory;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Feed activities turned into top stories by TopStoryPicker. */
public class TopStoryPickerTest {

    /**
     * object_id is the id times ten, so activity 2 carries object id 20, which reappears in the
     * expected jumpVal.
     */
    private static ActivityItem rated(long id, long vintageId, float rating, int likes, int comments) {
        ReviewBackend review = new ReviewBackend();
        review.setRating(rating);
        UserVintageBackend userVintage = new UserVintageBackend();
        userVintage.setVintage_id(vintageId);
        userVintage.review = review;
        ActivityItem item = new ActivityItem();
        item.id = id;
        item.object_type = ActivityObjectType.user_vintage;
        item.object_id = id * 10;
        item.statistics = new ActivityStatistics(id, likes, comments);
        item.setObject(userVintage);
        return item;
    }

    @Test
    public void picksMilestonePopularAndAmazingStoriesOncePerWine() {
        // The milestone has a user and a context with parameters set, but no object or statistics.
        ActivityItem milestone = new ActivityItem();
        milestone.user = new UserBackend();
        milestone.context = new Context();
        milestone.context.type = ActivityContextType.milestone;
        milestone.context.parameters = new ContextParameters();
        milestone.context.parameters.value = 100;

        List<TopStory> stories = new TopStoryPicker().pickTopStories(Arrays.asList(
                milestone,
                rated(1, 7, 3.0f, 4, 2),   // popular review
                rated(2, 8, 4.6f, 0, 0),   // amazing wine
                rated(3, 8, 4.8f, 0, 0),   // same wine again: skipped
                rated(4, 9, 3.9f, 1, 0),   // neither
                null));

        // Three stories come from six inputs: the milestone, activity 1 as the popular review, and
        // activity 2 as the first high rating of vintage 8. Activity 3 repeats vintage 8, and
        // activity 4 meets neither rule.
        assertEquals(3, stories.size());
        assertEquals(TopStory.Type.CELEBRATE_USER, stories.get(0).type);
        assertEquals(TopStory.Type.POPULAR_REVIEW, stories.get(1).type);
        assertEquals(TopStory.Type.AMAZING_WINE, stories.get(2).type);
        assertEquals(2L, stories.get(2).activityItems.get(0).id);
        assertEquals("user_vintage/20", stories.get(2).jumpVal);
    }

    @Test
    public void noActivitiesGiveNoStories() {
        assertTrue(new TopStoryPicker().pickTopStories(null).isEmpty());
    }
}
