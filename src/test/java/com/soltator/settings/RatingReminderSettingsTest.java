/*
 * Walks the path from the settings screen to a scheduled alarm. It signs user 3 in through the
 * shared preferences, opens the settings, taps the rating-reminder row and then the one-hour
 * option. It then serves a matched label scan and its vintage from a fake server, inserts a local
 * scan and a UserVintage that points at it, and runs the scan-processing job by hand. The job is
 * expected to set an alarm about an hour out whose intent names that UserVintage's local id. The
 * order matters: the option is picked before the job runs, and the scan is inserted before the
 * UserVintage that links to it.
 */
package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.birbit.android.jobqueue.Job;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.fragments.FakeServer;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.jobs.ProcessLabelScanJob;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** The rating reminder picked in the settings: a scanned wine, once matched, is to be rated after that time. */
@RunWith(ManifestAppRunner.class)
public class RatingReminderSettingsTest {
	@Test
	public void aMatchedScanIsRemindedAfterThePickedTime() throws Throwable {
		// The same user id 3 goes on the scan, the UserVintage and the job below.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 3L).commit();
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
		// Idling the main looper lets the fragment work posted during setup run before the
		// fragment is looked up.
		ShadowLooper.idleMainLooper();
		SettingsFragment settings = (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// The click opens the options fragment, which is then found under the same key as its tag.
		settings.findPreference("pref_key_rating_reminder_screen").performClick();
		ShadowLooper.idleMainLooper();
		RateReminderSettingsFragment options = (RateReminderSettingsFragment) screen.getSupportFragmentManager()
			.findFragmentByTag("pref_key_rating_reminder_screen");
		// This pick is the one-hour delay asserted at the end.
		options.findPreference("pref_key_rating_reminder_1_hour").performClick();
		ShadowLooper.idleMainLooper();

		try (FakeServer server = new FakeServer()) {
			// The label answer reports a match to vintage 101, and the second answer serves that
			// vintage. Both are keyed by the processing id "p1" and the id 101 used below.
			server.answer("labels/p1", "{\"id\":55,\"upload_status\":\"Completed\",\"match_status\":\"Matched\",\"vintage_id\":101}")
				.answer("vintages/101", "{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\",\"wine\":{\"id\":11,\"name\":\"Barolo\"}}");
			LabelScan scan = new LabelScan();
			scan.setProcessing_id("p1");
			scan.setUser_id(3L);
			DatabaseHelper.getLabelScanDao().insert(scan);
			UserVintage scanned = new UserVintage();
			scanned.setUser_id(3L);
			// The UserVintage links to the scan by the local id that the scan's insert has just
			// filled in, so the scan must be inserted first.
			scanned.setLocal_label_id(scan.getLocal_id());
			DatabaseHelper.getUserVintageDao().insert(scanned);
			ProcessLabelScanJob job = new ProcessLabelScanJob("p1", 1, 3L);
			// The app's JobManager hands each job the application context before running it.
			Field context = Job.class.getDeclaredField("applicationContext");
			context.setAccessible(true);
			context.set(job, RuntimeEnvironment.getApplication());
			// Runs the job on the test thread. The alarm may be set after onRun returns, hence the
			// polling that follows.
			job.onRun();

			ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
			ShadowAlarmManager.ScheduledAlarm reminder = null;
			// Polls for up to 60 seconds in 50 ms steps, and stops as soon as any alarm is seen.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && reminder == null; ) {
				Thread.sleep(50);
				reminder = alarms.getNextScheduledAlarm();
			}
			assertNotNull("no reminder was set", reminder);
			// The expected trigger is now plus 3,600,000 ms on the elapsed-realtime clock. The
			// 5,000 ms tolerance absorbs the time the test itself took between scheduling and this
			// check.
			assertEquals(SystemClock.elapsedRealtime() + TimeUnit.HOURS.toMillis(1), reminder.triggerAtTime, 5000);
			Intent fired = shadowOf(reminder.operation).getSavedIntent();
			// The alarm's saved intent must carry the scanned row's local id so the receiver can
			// find that wine when it fires.
			assertEquals(scanned.getLocal_id().longValue(), fired.getLongExtra("LOCAL_USER_VINTAGE_ID", -1));
		}
	}
}
