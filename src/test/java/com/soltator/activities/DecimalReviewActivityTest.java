/*
 * Drives DecimalReviewActivity through its rating step, DecimalRatingFragment, and its review
 * step, DecimalReviewFragment, where a note is written and Done in the action bar saves. Two tests
 * fix a phone-size screen and native graphics so touches land by real layout. Saves are checked in
 * the DAOs and in WorkManager, where queued() counts works tagged with a worker class name and
 * polls, as WorkManager stores work off the main thread. The third test seeds a Review and a
 * UserVintage so the screen edits an existing review instead of adding one.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import com.soltator.fragments.DecimalRatingFragment;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.ui2.UserVintageUtils;
import soltator.database.StoredWines;
import soltator.web.app.R;

/** Rating a wine: the rating sheet opens first; "Add review" waits for a picked rating. */
@RunWith(ManifestAppRunner.class)
public class DecimalReviewActivityTest {
	/**
	 * Builds the screen for vintage 101 with nothing stored, then runs the main looper once so the
	 * first step's fragment is attached.
	 */
	private static DecimalReviewActivity open() {
		// As WineNavigator.openDecimalReviewFull builds it for a vintage without a stored rating.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecimalReviewActivity.class)
			.putExtra("VINTAGE_ID", 101L).putExtra("forced_new_rating", false);
		DecimalReviewActivity screen = Robolectric.buildActivity(DecimalReviewActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void touchingTheScalePicksTheRatingAndAddReviewWaitsForOne() throws Exception {
		DecimalReviewActivity screen = open();
		// currentFragment() tells which step shows; a fresh vintage starts on the rating scale.
		assertTrue(screen.currentFragment() instanceof DecimalRatingFragment);

		// Nothing rated yet: the button does nothing.
		screen.findViewById(R.id.add_review).performClick();
		ShadowLooper.idleMainLooper();
		// Still the rating step: with no rating picked the click changed nothing.
		assertTrue(screen.currentFragment() instanceof DecimalRatingFragment);

		// Touching the right end of the scale picks 5.0.
		long now = SystemClock.uptimeMillis();
		// x = 10000 lies far past the right edge of a 360dp screen; the test expects a single
		// ACTION_DOWN there to pick the top rating, 5.0.
		screen.findViewById(R.id.decimal_rating).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10000f, 1f, 0));
		DecimalRatingFragment rating = (DecimalRatingFragment) screen.currentFragment();
		assertEquals(5.0f, rating.binding.decimalRating.getRating(), 0.001f);
		// The new rating shows "Add review"; on a phone a finger on it opens the review text step.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(1f, screen.findViewById(R.id.add_review).getAlpha(), 0.001f);
		SignedIn.tap(screen.findViewById(R.id.add_review));
		assertTrue(screen.currentFragment() instanceof DecimalReviewFragment);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aWrittenReviewIsStoredAndQueuedForTheServerOnDone() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 42L).commit();
		// Seeds the stored wines before the screen opens on vintage 31, the id later looked up
		// with UserVintageUtils.findByVintageId.
		StoredWines.storeBarolo2016();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecimalReviewActivity.class)
			.putExtra("VINTAGE_ID", 31L).putExtra("forced_new_rating", false);
		DecimalReviewActivity screen = Robolectric.buildActivity(DecimalReviewActivity.class, intent).setup().get();
		// In Robolectric SystemClock.sleep moves the simulated clock by 300 ms, so delayed
		// main-thread work is due when the looper idles.
		SystemClock.sleep(300);
		ShadowLooper.idleMainLooper();
		long now = SystemClock.uptimeMillis();
		screen.findViewById(R.id.decimal_rating).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10000f, 1f, 0));
		// Picks 5.0 and goes on at once; the picked rating lets Add review move to the review
		// step.
		screen.findViewById(R.id.add_review).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.currentFragment() instanceof DecimalReviewFragment);
		// Gives the review step a second so its place and price rows are shown before they are
		// looked up.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		// On a phone, the step's place and price rows take a finger: Add price opens the price form.
		SignedIn.assertWithinWindow(SignedIn.findShownText(screen.getWindow().getDecorView(), "Add place"));
		SignedIn.tap(SignedIn.findShownText(screen.getWindow().getDecorView(), "Add price"));
		// Add price only starts AddPriceActivity; the review screen stays, so the note can still
		// be written afterwards.
		assertEquals(AddPriceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		((EditText) screen.findViewById(R.id.review_note)).setText("Tar and roses");
		// Done sits in the screen's title bar.
		assertTrue(screen.getSupportActionBar() != null);
		// clickMenuItem fires the options item for action_done as a tap in the action bar would.
		shadowOf(screen).clickMenuItem(R.id.action_done);
		ShadowLooper.idleMainLooper();

		UserVintage stored = UserVintageUtils.findByVintageId(31L);
		Review review = stored.getLocal_review();
		assertEquals("Tar and roses", review.getNote());
		assertEquals(5.0f, review.getRating(), 0.001f);
		// Exactly one add-review work is expected for one saved review.
		assertEquals(1, queued(screen, "com.soltator.workers.AddReviewWorker"));
		// Saving ends the screen with RESULT_OK for whoever opened it.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void editingAReviewTheServerHasUpdatesItsRowAndQueuesAnEdit() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 42L).commit();
		StoredWines.storeBarolo2016();
		// Review with rating 3.0 and note "Closed"; its local id is null until the DAO's insert
		// assigns one.
		Review old = new Review(null, 555L, 31L, 42L, 41L, null, 3.0f, "Closed", null, new java.util.Date());
		soltator.database.DatabaseHelper.getReviewDao().insert(old);
		// The UserVintage refers to the review by old.getLocal_id(), read after insert, so the
		// screen finds this review for the vintage.
		UserVintage rated = new UserVintage(null, 41L, 31L, 42L, null, null, old.getLocal_id(), null, null, null, 0, new java.util.Date(), null, null, null);
		soltator.database.DatabaseHelper.getUserVintageDao2().insert(rated);
		// As WineNavigator.openDecimalReview builds it for the user's rated vintage.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecimalReviewActivity.class)
			.putExtra("LOCAL_USER_VINTAGE_ID", rated.getLocal_id()).putExtra("VINTAGE_ID", 31L)
			.putExtra("rating", 3.0f).putExtra("forced_new_rating", false);
		DecimalReviewActivity screen = Robolectric.buildActivity(DecimalReviewActivity.class, intent).setup().get();
		// Thread.sleep passes real time, where the previous test's SystemClock.sleep moves
		// Robolectric's clock.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		// The stored rating is on the scale, so "Add review" goes on without a new pick.
		screen.findViewById(R.id.add_review).performClick();
		ShadowLooper.idleMainLooper();
		EditText text = screen.findViewById(R.id.review_note);
		// The stored note is loaded into the text field before any edit.
		assertEquals("Closed", text.getText().toString());

		text.setText("Opened up after an hour");
		shadowOf(screen).clickMenuItem(R.id.action_done);
		ShadowLooper.idleMainLooper();

		Review saved = soltator.database.DatabaseHelper.getReviewDao().load(old.getLocal_id());
		assertEquals("Opened up after an hour", saved.getNote());
		assertEquals(3.0f, saved.getRating(), 0.001f);
		// Still one review: the edit overwrote the stored row instead of adding a second.
		assertEquals(1, soltator.database.DatabaseHelper.getReviewDao().count());
		assertEquals(1, queued(screen, "com.soltator.workers.EditReviewWorker"));
		// Editing a stored review queues only the edit worker; no add-review work appears.
		assertEquals(0, WorkManager.getInstance(screen).getWorkInfosByTag("com.soltator.workers.AddReviewWorker").get().size());
	}

	/** How many works of the worker class are queued, once WorkManager has stored the new one. */
	private static int queued(DecimalReviewActivity screen, String workerClass) throws Exception {
		// get() blocks on WorkManager's future; while the list is empty it polls every 100 ms for
		// up to 60 s, and returns 0 if nothing arrives by then.
		List<WorkInfo> works = WorkManager.getInstance(screen).getWorkInfosByTag(workerClass).get();
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && works.isEmpty(); ) {
			Thread.sleep(100);
			works = WorkManager.getInstance(screen).getWorkInfosByTag(workerClass).get();
		}
		return works.size();
	}
}
