// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served here.
package com.google.firebase.perf.config;

import android.content.SharedPreferences;

/**
 * The performance settings cached on the device, in the "FirebasePerfSharedPrefs" preferences,
 * which are opened once a context is given.
 */
public class DeviceCacheManager {
    public static final String PREFS_NAME = "FirebasePerfSharedPrefs";

    /** Null until a context has been given. */
    public volatile SharedPreferences sharedPref;

    /** A cached value, or the default when there is none (or no context yet). */
    public long getLong(String key, long defaultValue) {
        SharedPreferences prefs = sharedPref;
        return prefs == null ? defaultValue : prefs.getLong(key, defaultValue);
    }
}
