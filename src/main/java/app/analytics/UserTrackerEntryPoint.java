package app.analytics;

/**
 * Entry point to the app's analytics tracker, for reporting the user.
 */
public interface UserTrackerEntryPoint {
    AnalyticsTracker userTracker();
}
