package app.adapters;

import adapters.UserRatedCallbacks;

/** The screen that shows the activity feed, and hosts its rows. */
public interface ActivityFeedListener extends UserRatedCallbacks {
}
