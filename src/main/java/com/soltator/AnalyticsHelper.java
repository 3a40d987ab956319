package com.soltator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.Analytics;

/**
 * Properties of the current label scan (camera settings, timings, upload and match status),
 * collected along the camera flow and sent with each camera event. The four names are one map.
 */
public final class AnalyticsHelper {
    public static final HashMap<String, Object> properties = new HashMap<>();
    public static final HashMap<String, Object> events = properties;
    public static final HashMap<String, Object> eventProperties = properties;
    public static final HashMap<String, Object> values = properties;

    private AnalyticsHelper() {
    }

    /**
     * Tracks the event with the collected properties as key/value pairs.
     */
    public static void track(Analytics.AnalyticsEvent event) {
        List<Serializable> pairs = new ArrayList<>();
        synchronized (properties) {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                Object value = entry.getValue();
                pairs.add(entry.getKey());
                pairs.add(value instanceof Serializable || value == null ? (Serializable) value : String.valueOf(value));
            }
        }
        Analytics.getInstance().trackEvent(event, pairs.toArray(new Serializable[0]));
    }

    public static void trackEvent(Analytics.AnalyticsEvent event) {
        track(event);
    }
}
