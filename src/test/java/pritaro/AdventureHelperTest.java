/*
 * Tests AdventureHelper's static helpers on adventures built in memory, with no database or
 * network involved. It covers the sort comparator and isNew, the lookup of completed challenges,
 * gradient colours parsed from an adventure's colour strings, and the recency check on dates.
 */
package pritaro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdventureHelperTest {

	/**
	 * The varargs ids become a mutable list, so a test that passes none gets an empty list of
	 * completed challenges rather than null.
	 */
	private static UserAdventure userAdventure(long id, Progress.ProgressStatus status, Long... completedIds) {
		Adventure adventure = new Adventure();
		adventure.id = id;
		Progress progress = new Progress();
		progress.status = status;
		progress.completed_challenge_ids = new ArrayList<>(Arrays.asList(completedIds));
		return new UserAdventure(id, 7L, adventure, progress);
	}

	@Test
	public void startedAdventuresSortFirstAndCompletedLast() {
		UserAdventure done = userAdventure(1, Progress.ProgressStatus.COMPLETED);
		UserAdventure fresh = userAdventure(2, Progress.ProgressStatus.NOT_STARTED);
		UserAdventure running = userAdventure(3, Progress.ProgressStatus.STARTED);
		List<UserAdventure> list = new ArrayList<>(Arrays.asList(done, fresh, running));
		Collections.sort(list, AdventureHelper.comparator);
		// The order is started, then not started, then completed, whatever the input order. isNew
		// holds for the not started adventure and not for the completed one.
		assertEquals(Arrays.asList(running, fresh, done), list);
		assertTrue(AdventureHelper.isNew(fresh));
		assertFalse(AdventureHelper.isNew(done));
	}

	@Test
	public void challengeCountsAsCompletedOnlyWhenItsIdIsInTheProgress() {
		UserAdventure adventure = userAdventure(4, Progress.ProgressStatus.STARTED, 11L, 12L);
		assertTrue(AdventureHelper.isChallengeCompleted(12L, adventure));
		assertFalse(AdventureHelper.isChallengeCompleted(13L, adventure));
		// A null adventure yields false instead of throwing.
		assertFalse(AdventureHelper.isChallengeCompleted(12L, null));
	}

	@Test
	public void gradientAlwaysHasTwoColours() {
		Adventure adventure = new Adventure();
		adventure.colors = Arrays.asList("#FF0000", "not a colour");
		int red = Color.parseColor("#FF0000");
		// The unparsable second colour is not used, and the result is the valid colour twice.
		assertArrayEquals(new int[]{red, red}, AdventureHelper.getGradientColors(adventure));
		adventure.colors = null;
		assertEquals(2, AdventureHelper.getGradientColors(adventure).length);
	}

	@Test
	public void onlyPastDatesWithinADayAreRecent() {
		long now = System.currentTimeMillis();
		assertTrue(AdventureHelper.isRecent(new Date(now - 60_000L)));
		// The dates tested are one minute and three days back, so they only bracket the limit and
		// do not pin it to exactly one day.
		assertFalse(AdventureHelper.isRecent(new Date(now - 3L * 24 * 3600 * 1000)));
		assertFalse(AdventureHelper.isRecent(null));
	}
}
