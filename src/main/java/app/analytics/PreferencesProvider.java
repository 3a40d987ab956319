package app.analytics;

import android.content.SharedPreferences;

/**
 * Entry point to the app's default SharedPreferences.
 */
public interface PreferencesProvider {
    SharedPreferences getPreferences();
}
