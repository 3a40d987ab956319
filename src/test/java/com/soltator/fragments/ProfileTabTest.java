package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import app.ui2.ShopServer;

/** The main screen's profile tab ("show_tab" 4) shows the signed-in user's own profile. */
@RunWith(ManifestAppRunner.Fresh.class)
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

	private static void collect(android.view.View v, java.util.List<String> texts) {
		if (v instanceof android.widget.TextView) texts.add(((android.widget.TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), texts);
	}

	@Test
	public void theProfileTabShowsTheSignedInUsersProfile() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 42L).commit();
		com.soltator.databasemanager.vivinomodels.User user = new com.soltator.databasemanager.vivinomodels.User();
		user.setId(42L);
		user.setAlias("Carla Rossi");
		soltator.database.DatabaseHelper.getUserDao().insertOrReplace(user);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_tab", 4);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		java.util.List<String> texts = new java.util.ArrayList<>();
		ProfileFragment[] shown = new ProfileFragment[1];
		// The header's card shows once the user's wine counts, read in the background, are in.
		ShopServer.idleUntil(() -> {
			shown[0] = (ProfileFragment) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof ProfileFragment).findFirst().orElse(null);
			texts.clear();
			if (shown[0] != null && shown[0].getView() != null) collect(shown[0].getView(), texts);
			return texts.contains("Welcome to Soltator");
		});
		ProfileFragment profile = shown[0];
		assertNotNull(profile);
		assertEquals(42L, profile.userId);
		assertNotNull(profile.getProfileHeader());
		assertEquals("Profile", main.getTitle().toString());
		// The stored user's header is bound: their card with the wine counts.
		assertEquals(42L, profile.user.getId().longValue());
		assertTrue(texts.toString(), texts.contains("Welcome to Soltator"));
	}
}
