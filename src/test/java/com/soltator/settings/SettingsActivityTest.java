package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.preference.ListPreference;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import soltator.web.app.R;

/** The settings screen of a signed-in, verified user: the profile rows, sign-out and the app's preferences. */
@RunWith(ManifestAppRunner.class)
public class SettingsActivityTest {
	@Test
	public void aVerifiedUserGetsTheProfileRowsAndSignOut() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).commit();
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		SettingsFragment settings = (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

		assertTrue(settings.findPreference("pref_signout").isVisible());
		assertTrue(settings.findPreference("pref_key_alias") instanceof NonEmptyEditTextPreference);
		assertTrue(settings.findPreference("preference_profile_background").isVisible());
		// The contact row is the guests'.
		assertEquals(false, settings.findPreference("pref_contact").isVisible());
		// Dark mode follows the system unless the user picked one.
		assertEquals(0, ((ListPreference) settings.findPreference("pref_key_dark_mode")).findIndexOfValue(
			((ListPreference) settings.findPreference("pref_key_dark_mode")).getValue()));
	}
}
