package settings;

import com.soltator.CoreApplication;

/**
 * The user's market settings.
 */
public final class UserSettings {
    private UserSettings() {
    }

    /**
     * The country the user shops in, as stored in "pref_key_country".
     */
    public static String getCountryCode() {
        return CoreApplication.getCountryCode();
    }
}
