package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.soltator.activities.MainActivity;
import com.soltator.start.ManifestAppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's profile tab ("show_tab" 4) shows the signed-in user's own profile. */
@RunWith(ManifestAppRunner.class)
public class ProfileTabTest {
	/** WorkManager starts from the manifest's start-up provider once the app declares it; until then, here. */
	@Before
	public void startWorkManager() {
		try {
			WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
		} catch (IllegalStateException startedByTheManifest) {
			// Already started by androidx.startup.
		}
	}

	@Test
	public void theProfileTabShowsTheSignedInUsersProfile() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("userId", 42L).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_tab", 4);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();

		ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().getFragments().stream()
			.filter(f -> f instanceof ProfileFragment).findFirst().orElse(null);
		assertNotNull(profile);
		assertEquals(42L, profile.userId);
		assertNotNull(profile.getProfileHeader());
		assertEquals("Profile", main.getTitle().toString());
	}
}
