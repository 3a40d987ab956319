/*
 * A no-op action listener that ActivityFeedAdapter2 hands to its content sections.
 */
package app.adapters;

import activityfeed.ActivityFeedAdapter;

public final class EmptyCallback implements ActivityFeedAdapter.ActionListener {
}
