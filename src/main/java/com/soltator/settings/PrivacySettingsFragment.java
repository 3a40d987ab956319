package com.soltator.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;

import app.settings.PrivacySettingsListener;

import soltator.web.app.R;

/**
 * Who may see the user's activity: anyone, people the user approves, or nobody. The choice is kept
 * as the UserVisibility ordinal under "pref_key_activity_visibility", as the profile stores it;
 * PrivacySettingsListener sends a change to the backend.
 */
public class PrivacySettingsFragment extends PreferenceFragmentCompat {
	public static final String KEY_ACTIVITY_VISIBILITY = "pref_key_activity_visibility";

	public ListPreference visibilityPreference;
	public PrivacySettingsListener listener;

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
		visibilityPreference = new ListPreference(requireContext());
		// The stored value is an int, which a list preference cannot hold: the list only shows
		// it and writes the picked ordinal itself.
		visibilityPreference.setKey(KEY_ACTIVITY_VISIBILITY + "_list");
		visibilityPreference.setPersistent(false);
		visibilityPreference.setTitle(R.string.activity_visibility);
		visibilityPreference.setDialogTitle(R.string.activity_visibility);
		visibilityPreference.setEntries(new CharSequence[] {
			getString(R.string.activity_visibility_all),
			getString(R.string.activity_visibility_authorized),
			getString(R.string.activity_visibility_none),
		});
		visibilityPreference.setEntryValues(new CharSequence[] {
			String.valueOf(UserVisibility.all.ordinal()),
			String.valueOf(UserVisibility.authorized.ordinal()),
			String.valueOf(UserVisibility.none.ordinal()),
		});
		visibilityPreference.setOnPreferenceChangeListener((preference, newValue) -> {
			getPreferences().edit().putInt(KEY_ACTIVITY_VISIBILITY, Integer.parseInt((String) newValue)).apply();
			return true;
		});
		screen.addPreference(visibilityPreference);
		setPreferenceScreen(screen);
		onActivityVisibilityChanged();
	}

	public SharedPreferences getPreferences() {
		return CoreApplication.instance.getPreferences();
	}

	@Override
	public void onResume() {
		super.onResume();
		listener = new PrivacySettingsListener(this);
		getPreferences().registerOnSharedPreferenceChangeListener(listener);
		onActivityVisibilityChanged();
	}

	@Override
	public void onPause() {
		getPreferences().unregisterOnSharedPreferenceChangeListener(listener);
		super.onPause();
	}

	/** Shows the stored visibility; none when nothing is stored. */
	public void onActivityVisibilityChanged() {
		int ordinal = getPreferences().getInt(KEY_ACTIVITY_VISIBILITY, UserVisibility.none.ordinal());
		if (ordinal < 0 || ordinal >= UserVisibility.values().length) {
			ordinal = UserVisibility.none.ordinal();
		}
		visibilityPreference.setValue(String.valueOf(ordinal));
		visibilityPreference.setSummary(visibilityPreference.getEntry());
	}
}
