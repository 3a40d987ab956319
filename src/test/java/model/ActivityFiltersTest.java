/*
 * Builds eight feed entries that differ in object type and in whether their object is set. It
 * passes them in one list through ActivityFilters.filterDisplayable and compares the survivors in
 * input order. A second test covers a null list.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Feed activities kept or dropped by ActivityFilters.filterDisplayable. */
public class ActivityFiltersTest {

    /**
     * Sets only the id and object type; the object stays unset unless a test assigns it.
     */
    private static ActivityItem item(long id, ActivityObjectType type) {
        ActivityItem item = new ActivityItem();
        item.id = id;
        item.object_type = type;
        return item;
    }

    @Test
    public void keepsFeedRowsInOrderAndDropsTheRest() {
        ActivityItem rated = item(1, ActivityObjectType.user_vintage);
        rated.setObject(new UserVintageBackend());
        ActivityItem ratedWithoutWine = item(2, ActivityObjectType.user_vintage);
        ActivityItem story = item(3, ActivityObjectType.story);
        ActivityItem header = item(4, ActivityObjectType.header);
        ActivityItem untyped = item(5, null);
        ActivityItem grouped = item(6, ActivityObjectType.grouped);
        grouped.object = new com.soltator.jsonModels.GroupedActivities();
        ActivityItem groupedWithoutActivities = item(7, ActivityObjectType.grouped);

        // The list includes a null element among the typed entries, so the filter must skip nulls
        // without failing.
        List<ActivityItem> shown = ActivityFilters.filterDisplayable(
                Arrays.asList(rated, ratedWithoutWine, story, header, untyped, null, grouped, groupedWithoutActivities));

        // Only three entries remain: the rated entry with an object, the story, and the grouped
        // entry with an object. The header, the untyped entry, the null and the entries without
        // objects are dropped.
        assertEquals(Arrays.asList(rated, story, grouped), shown);
    }

    @Test
    public void nullListGivesEmptyList() {
        assertTrue(ActivityFilters.filterDisplayable(null).isEmpty());
    }
}
