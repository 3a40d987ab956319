/*
 * Refreshes the linked-account preferences on a SettingsFragment when their stored user keys
 * change. facebook_user_id, twitter_user_name and googleplus_user_id call
 * updateFacebookPreference, updateTwitterPreference and updateGooglePlusPreference respectively.
 * Every other key is ignored.
 */
package app.settings;

import android.content.SharedPreferences;
import android.util.Log;

import com.soltator.settings.SettingsFragment;

public final class SettingsFragmentPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SettingsFragment fragment;

    public SettingsFragmentPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        SettingsFragment fragment = this.fragment;
        try {
            if ("facebook_user_id".equals(key)) {
                fragment.updateFacebookPreference();
            } else if ("twitter_user_name".equals(key)) {
                fragment.updateTwitterPreference();
            } else if ("googleplus_user_id".equals(key)) {
                fragment.updateGooglePlusPreference();
            }
        } catch (NullPointerException e) {
            // A NullPointerException from an update is logged under tag SettingsFragment and not
            // rethrown, so the preference write that triggered it is unaffected.
            Log.e("SettingsFragment", "Exception: " + e);
        }
    }
}
