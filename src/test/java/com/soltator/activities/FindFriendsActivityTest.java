package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Find friends, as the profile's onboarding opens it: the friends page with its source pills. */
@RunWith(ManifestAppRunner.class)
public class FindFriendsActivityTest {
	@Test
	public void opensOnTheFriendsPageWithItsSourcePills() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("userId", 42L).commit();
		FindFriendsActivity screen = Robolectric.buildActivity(FindFriendsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		assertNotNull(screen.friendsFragment);
		assertNotNull(screen.friendsFragment.friendsAdapter);
		assertEquals(View.VISIBLE, screen.friendsFragment.pillsRecyclerView.getVisibility());
	}
}
