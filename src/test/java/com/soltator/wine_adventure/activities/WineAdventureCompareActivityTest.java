/*
 * Opens WineAdventureCompareActivity on another user's adventure, passed whole in the intent with
 * that user's id 9. A PREVIEW adventure shows its teaser, its vote count and a Vote button, and it
 * hides the comparison. A regular adventure that the signed-in user does not have makes the screen
 * finish during setup. Only user id 3 is signed in through shared preferences, and nothing
 * registers adventure 8 for that user.
 */
package com.soltator.wine_adventure.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import soltator.web.app.R;

/** A friend's coming-soon adventure, opened from their profile, shows its teaser and its votes over the adventure's gradient. */
@RunWith(ManifestAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WineAdventureCompareActivityTest {
	@Test
	public void aComingSoonAdventureShowsItsTeaserAndVotes() throws Exception {
		WineAdventureActivityTest.signIn();
		UserAdventure theirs = new UserAdventure(9L);
		theirs.adventure = new Adventure();
		theirs.adventure.id = 8L;
		theirs.adventure.name = "Tour of Spain";
		// The PREVIEW type is what selects the coming-soon layout instead of the progress
		// comparison.
		theirs.adventure.type = Adventure.Type.PREVIEW;
		theirs.adventure.introMessageUnlock = "Rioja is coming";
		// Twelve votes are shown as "12 votes". After the user votes, the count stays 12 and the
		// text adds the user: "You and 12 others voted".
		theirs.adventure.totalVotes = 12L;
		theirs.progress = new Progress();
		theirs.progress.status = Progress.ProgressStatus.NOT_STARTED;
		// As CompareAdventureClickListener opens another user's adventure.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WineAdventureCompareActivity.class)
				.putExtra("ARG_WINE_USER_ADVENTURE", theirs).putExtra("arg_user_id", 9L);
		// visible() attaches the window so that drawing, layout and the finger tap all work.
		WineAdventureCompareActivity screen = Robolectric.buildActivity(WineAdventureCompareActivity.class, intent).setup().visible().get();
		ShadowLooper.idleMainLooper();
		// The gradient check runs before the text assertions, while the screen is first shown.
		WineAdventureActivityTest.drawsOverTheGradient(screen);

		assertFalse(screen.isFinishing());
		assertEquals("Rioja is coming", ((TextView) screen.findViewById(R.id.coming_soon_description)).getText().toString());
		assertEquals("12 votes", ((TextView) screen.findViewById(R.id.coming_soon_votes)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.continue_wine_adventure).getVisibility());
		// On a phone the teaser and its votes show, the comparison's rings hidden with their group, and a finger's Vote counts.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// your_progress is the group that holds the comparison's rings, and a coming-soon
		// adventure hides it entirely.
		assertEquals(View.GONE, screen.findViewById(R.id.your_progress).getVisibility());
		SignedIn.assertWithinWindow(screen.findViewById(R.id.coming_soon_description), screen.findViewById(R.id.coming_soon_votes));
		// A real tap goes through the window, not performClick, so the button must actually be
		// reachable on screen.
		SignedIn.tap(screen.findViewById(R.id.continue_wine_adventure));
		assertEquals("You and 12 others voted", ((TextView) screen.findViewById(R.id.coming_soon_votes)).getText().toString());
	}

	/** A friend's regular adventure that the user has not got closes the screen, which still resumes before it goes. */
	@Test
	public void anAdventureTheUserHasNotGotCloses() {
		WineAdventureActivityTest.signIn();
		UserAdventure theirs = new UserAdventure(9L);
		theirs.adventure = new Adventure();
		// Only the id is set here, with no PREVIEW type and no progress.
		theirs.adventure.id = 8L;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WineAdventureCompareActivity.class)
				.putExtra("ARG_WINE_USER_ADVENTURE", theirs).putExtra("arg_user_id", 9L);
		WineAdventureCompareActivity screen = Robolectric.buildActivity(WineAdventureCompareActivity.class, intent).setup().get();

		// isFinishing is checked right after setup with no looper idle, so the finish must be
		// called within the lifecycle callbacks themselves.
		assertTrue(screen.isFinishing());
	}
}
