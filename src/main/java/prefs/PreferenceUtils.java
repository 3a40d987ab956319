package prefs;

import android.content.SharedPreferences;

/**
 * Small writes to SharedPreferences.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /** Stores one boolean and applies the edit asynchronously. */
    public static void putBoolean2(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
