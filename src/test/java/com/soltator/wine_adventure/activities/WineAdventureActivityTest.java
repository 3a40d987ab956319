package com.soltator.wine_adventure.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.start.ManifestAppRunner;
import com.soltator.wine_adventure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import pritaro.AdventureHelper;

/** An adventure the user has shows its name and one page per chapter. */
@RunWith(ManifestAppRunner.class)
public class WineAdventureActivityTest {
	static Adventure shareAdventure() {
		Adventure adventure = new Adventure();
		adventure.id = 7L;
		adventure.name = "Tour of Italy";
		Chapter first = new Chapter();
		first.id = 71L;
		first.name = "Piemonte";
		first.unlocked = true;
		Chapter second = new Chapter();
		second.id = 72L;
		second.name = "Toscana";
		adventure.chapters = Arrays.asList(first, second);
		UserAdventure userAdventure = new UserAdventure(7L);
		userAdventure.adventure = adventure;
		AdventureHelper.refreshUserAdventure(userAdventure);
		return adventure;
	}

	/** Adventures are the signed-in user's. */
	static void signIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 3L).commit();
	}

	@Test
	public void showsTheAdventureAndItsChapters() {
		signIn();
		shareAdventure();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WineAdventureActivity.class)
				.putExtra("ARG_ADVENTURE_ID", 7L);
		WineAdventureActivity screen = Robolectric.buildActivity(WineAdventureActivity.class, intent).setup().get();

		assertEquals(7L, screen.adventure.id);
		assertFalse(screen.isFinishing());
		assertEquals("Tour of Italy", ((TextView) screen.findViewById(R.id.header)).getText().toString());
		assertEquals(2, screen.viewPager.getAdapter().getCount());
	}
}
