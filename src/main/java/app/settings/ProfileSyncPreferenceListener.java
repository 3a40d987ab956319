/*
 * Watches shared preferences for edits to profile fields while the current user id is positive.
 * Any key listed in SYNCED_KEYS sets hasChanges. A country edit also removes the stored state from
 * the application's preferences.
 */
package app.settings;

import android.content.SharedPreferences;

import com.soltator.CoreApplication;

import java.util.ArrayList;
import java.util.Arrays;

public final class ProfileSyncPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final ArrayList SYNCED_KEYS;
    /**
     * This flag is static, so it is shared by all instances and suppresses every listener while a
     * state removal is applied.
     */
    public static boolean updatingCountry = false;
    /**
     * It is set to true for any listed key, and nothing here clears it.
     */
    public boolean hasChanges;

    static {
        ArrayList arrayList = new ArrayList();
        SYNCED_KEYS = arrayList;
        arrayList.addAll(Arrays.asList(new String[]{"localeCode", "pref_key_logo", "pref_key_alias", "pref_key_first_name", "pref_key_last_name", "pref_key_bio", "pref_key_website", "pref_key_country", "pref_key_state", "prefs_fb_autofollow_friends", "pref_key_activity_visibility"}));
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (updatingCountry) {
            return;
        }
        // With user id 0 or less, every change is ignored. With user id 7, a change to
        // "pref_key_bio" sets hasChanges, while an unlisted key does not.
        if (CoreApplication.getCurrentUserId() > 0) {
            if (SYNCED_KEYS.contains(key)) {
                this.hasChanges = true;
                if ("pref_key_country".equals(key)) {
                    // The flag makes this listener return early for any notification delivered
                    // while the state removal is applied, so the removal is not handled again.
                    updatingCountry = true;
                    CoreApplication.application.getPreferences().edit().remove("pref_key_state").apply();
                    updatingCountry = false;
                }
            }
        }
    }
}
