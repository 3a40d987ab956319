package com.soltator;

import java.util.HashMap;

/**
 * The label scan's analytics properties, under the name the help screen uses.
 */
public final class AnalyticsProperties {
    public static final HashMap<String, Object> values = AnalyticsHelper.properties;

    private AnalyticsProperties() {
    }
}
