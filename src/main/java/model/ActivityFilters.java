package model;

import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.jsonModels.ActivityItem;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Picks the activities the friends feed can show as rows of their own.
 */
public final class ActivityFilters {
    /** Kinds of activity the feed has a row for; header, onboarding and similar rows are the feed's own. */
    public static final Set<ActivityObjectType> DISPLAYABLE = EnumSet.of(
            ActivityObjectType.user_vintage,
            ActivityObjectType.story,
            ActivityObjectType.web_content,
            ActivityObjectType.grouped);

    private ActivityFilters() {
    }

    /**
     * The items of a displayable kind, in their order. A rated-wine activity also needs the user
     * vintage it is about, a group its activities. A null list gives an empty one.
     */
    public static List<ActivityItem> filterDisplayable(List<ActivityItem> items) {
        ArrayList<ActivityItem> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (ActivityItem item : items) {
            if (item == null || item.object_type == null || !DISPLAYABLE.contains(item.object_type)) {
                continue;
            }
            if ((ActivityObjectType.user_vintage == item.object_type || ActivityObjectType.grouped == item.object_type) && item.getObject() == null) {
                continue;
            }
            result.add(item);
        }
        return result;
    }
}
