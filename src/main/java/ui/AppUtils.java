package ui;

import android.content.SharedPreferences;

/**
 * Small preference writes used by the sharing and camera screens.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Stores the flag in the background.
     */
    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the flag at once, so it is on disk when this returns.
     */
    public static void putBoolean2(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
