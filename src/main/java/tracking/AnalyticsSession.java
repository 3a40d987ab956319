package tracking;

import android.text.TextUtils;

import java.util.Collection;

import analytics.Analytics;

/**
 * Access to the screens' analytics, and the format that lists of ids are sent in.
 */
public final class AnalyticsSession {
    private AnalyticsSession() {
    }

    public static Analytics getInstance() {
        return Analytics.getInstance();
    }

    public static Analytics getAnalytics() {
        return Analytics.getInstance();
    }

    /**
     * The items separated by commas ("1,5,7"); an empty string for a null or empty list.
     */
    public static String formatList(Collection<?> items) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", items);
    }
}
