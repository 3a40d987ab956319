package analytics;

/**
 * Analytics of the knowledge (help articles) screens: each tag goes, with its key/value pairs, to
 * the listeners of analytics2.Analytics.
 */
public final class InternalAnalytics {
    private InternalAnalytics() {
    }

    public static void trackTagAnalytics(String tag, Object... keyValues) {
        analytics2.Analytics.track(tag, keyValues);
    }
}
