/*
 * Tests a list index by whether the item stored at that position carries a given id, for use
 * wherever an IntPredicate over positions is expected.
 */
package app.ui2;

import com.soltator.jsonModels.ActivityItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

public final class ActivityIdPredicate implements IntPredicate {
    public final List activityItems;
    public final long id;

    public ActivityIdPredicate(long id, ArrayList<ActivityItem> activityItems) {
        this.activityItems = activityItems;
        this.id = id;
    }

    @Override
    public final boolean test(int value) {
        ActivityItem item = (ActivityItem) activityItems.get(value);

        // A null slot counts as no match.
        return item != null && item.id == id;
    }
}
