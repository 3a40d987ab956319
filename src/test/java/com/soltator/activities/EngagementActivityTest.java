/*
 * Builds the engagement card screen from an intent carrying a card id, then checks its title and
 * the display count and flag it leaves in preferences, and that an id with no card finishes the
 * screen.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import soltator.web.app.R;

/** The engagement card screen shows the card of "engagement_id" and counts the thank-you card's displays. */
@RunWith(ManifestAppRunner.class)
public class EngagementActivityTest {
	private static EngagementActivity open(int cardId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EngagementActivity.class).putExtra("engagement_id", cardId);
		return Robolectric.buildActivity(EngagementActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheCardOfTheIdAndCountsItsDisplays() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0);
		// commit() writes synchronously, so the user id is stored before the screen reads it.
		prefs.edit().putLong("userId", 42L).commit();
		EngagementActivity screen = open(25);
		assertEquals("Thank you", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		open(25);
		// Two opens of card 25 give 2. The flag key in the next line is the card id 25 followed by
		// the user id 42 stored above.
		assertEquals(2, screen.preferences.getInt("EngagementCardDisplayed-25", 0));
		assertTrue(screen.preferences.getBoolean("EngagementCard-2542", false));
	}

	@Test
	public void anUnknownCardClosesTheScreen() {
		assertTrue(open(999).isFinishing());
	}
}
