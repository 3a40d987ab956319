package tracking;

import java.util.Map;

import analytics.Analytics;

/**
 * Properties sent along with the analytics events.
 */
public final class EventTracker {
    private EventTracker() {
    }

    /**
     * Sends key with value along with every later event (a null value stops sending it), and so
     * each pair of extras when there are any.
     */
    public static void track(String key, String value, Map<String, String> extras) {
        Analytics analytics = Analytics.getInstance();
        analytics.setTag(key, value);
        if (extras != null) {
            for (Map.Entry<String, String> extra : extras.entrySet()) {
                analytics.setTag(extra.getKey(), extra.getValue());
            }
        }
    }
}
