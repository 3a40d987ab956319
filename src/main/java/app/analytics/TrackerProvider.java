package app.analytics;

/**
 * Entry point to the app's analytics tracker.
 */
public interface TrackerProvider {
    AnalyticsTracker getTracker();

    default AnalyticsTracker getAnalyticsTracker() {
        return getTracker();
    }
}
