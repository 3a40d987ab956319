package com.soltator.wine_adventure.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

/** A challenge met in the app pops up over the screen with the challenge's text. */
@RunWith(ManifestAppRunner.class)
public class PritaroActivityTest {
	@Test
	public void showsTheChallengeOfTheAdventure() {
		WineAdventureActivityTest.signIn();
		UserAdventure userAdventure = new UserAdventure(7L);
		userAdventure.adventure = WineAdventureActivityTest.shareAdventure();
		Challenge challenge = new Challenge();
		challenge.id = 712L;
		challenge.description = "Scan a Barolo";
		userAdventure.adventure.chapters.get(0).challenges = new ArrayList<>(Collections.singletonList(challenge));
		userAdventure.adventure.chapters.get(1).challenges = new ArrayList<>();
		ArrayList<UserAdventure> adventures = new ArrayList<>();
		adventures.add(userAdventure);
		ArrayList<Challenge> challenges = new ArrayList<>();
		challenges.add(challenge);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PritaroActivity.class)
				.putExtra("ARG_WINE_USER_ADVENTURE", adventures).putExtra("ARG_CHALLENGE", challenges).putExtra("ARG_FAB", false);
		PritaroActivity screen = Robolectric.buildActivity(PritaroActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();

		assertFalse(screen.isFinishing());
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, "Scan a Barolo", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}
}
