/*
 * Immutable holder carrying one ActivityItem, stored as passed without null checks.
 */
package app.holders;

import com.soltator.jsonModels.ActivityItem;

public final class ActivityParams {
    public final ActivityItem activityItem;

    public ActivityParams(final ActivityItem item) {
        this.activityItem = item;
    }
}
