package android.support.v4.media;

import android.content.SharedPreferences;

import androidx.work.Data;

import java.util.Map;

/**
 * Small shared helpers of the app (kept under the package its callers import): worker input data
 * from a map, and a string preference write.
 */
public final class b_2 {
    private b_2() {
    }

    /** The map's entries as WorkManager input data (values of the types Data accepts). */
    public static Data a(Map<String, ?> values) {
        return new Data.Builder().putAll((Map<String, Object>) values).build();
    }

    /** Stores value under key in preferences. */
    public static void e(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
