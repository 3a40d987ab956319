/*
 * Opens UserProfileActivity under Robolectric and checks which profile the screen and its profile
 * fragment hold. The screen is opened either with a user id and privacy flag as intent extras, or
 * with a view intent carrying a profile link. Each opening first stores 42 under "userId" in the
 * "wine_list" preferences. It then builds the activity through its whole lifecycle and drains the
 * main looper, so the asserts read the screen after its posted work has run.
 */
package com.soltator.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Another user's profile, opened as WineNavigator.openUserProfileFull opens it. */
@RunWith(ManifestAppRunner.class)
public class UserProfileActivityTest {
	/**
	 * The stored id 42 is never one of the ids viewed here (77, 78), so the screen always shows
	 * someone other than the stored user.
	 */
	private static UserProfileActivity open(long userId, boolean isPrivate) {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 42L).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
			.putExtra("arg_user_id", userId).putExtra("ARG_USER_PRIVATE", isPrivate);
		UserProfileActivity screen = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
		// Runs whatever setup posted to the main looper, so callers read fields only after that
		// work has run.
		ShadowLooper.idleMainLooper();
		return screen;
	}

	@Test
	public void showsTheProfileOfTheUserOfTheIntent() {
		UserProfileActivity screen = open(77L, false);
		assertEquals(77L, screen.userId);
		assertEquals(77L, screen.profileFragment.userId);
		// The intent's flag is false, so the header must not show the privacy notice.
		assertEquals(false, screen.profileFragment.getProfileHeader().getShowPrivacyNotice());
	}

	@Test
	public void aPrivateUsersProfileShowsThePrivacyNotice() {
		UserProfileActivity screen = open(78L, true);
		assertTrue(screen.profileFragment.getProfileHeader().getShowPrivacyNotice());
	}

	@Test
	public void aProfileLinkWhoseNameHoldsASectionWordShowsThatProfile() {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 42L).commit();
		// "christopher" holds "top", as a section link's name would.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wine.example/users/christopher"),
			RuntimeEnvironment.getApplication(), UserProfileActivity.class);
		UserProfileActivity screen = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		// The screen must stay open and take the link's last path segment as the user's name,
		// although that name contains a section word.
		assertFalse(screen.isFinishing());
		assertEquals("christopher", screen.userSeoName);
	}
}
