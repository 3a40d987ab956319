package com.soltator.wine_adventure.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soltator.activities.WineAdventureLibraryActivity;
import com.soltator.start.ManifestAppRunner;
import com.soltator.wine_adventure.fragments.WineAdventureLibraryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import soltator.web.app.R;

/** The adventures band's "Show all": the library lists the user's adventures. */
@RunWith(ManifestAppRunner.class)
public class WineAdventureLibraryTest {
	@Test
	public void theLibraryListsTheUsersAdventures() {
		WineAdventureActivityTest.signIn();
		WineAdventureActivityTest.shareAdventure();
		// As ProfileAdventuresAdapter's "Show all" opens it.
		WineAdventureLibraryActivity library = Robolectric.buildActivity(WineAdventureLibraryActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), WineAdventureLibraryActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		WineAdventureLibraryFragment fragment = (WineAdventureLibraryFragment) library.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(fragment.adapter.getItemCount() > 0);
		// Not started yet: it is among the available adventures.
		assertEquals("Tour of Italy", fragment.adapter.availableItem.adventures.get(0).adventure.name);
	}
}
