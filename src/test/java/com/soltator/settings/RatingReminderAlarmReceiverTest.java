/*
 * Drives RatingReminderAlarmReceiver directly with a hand-built alarm intent and checks what the
 * notification manager shows afterwards. Each test stores the Barolo wine, inserts a UserVintage
 * whose review id is either null or set, and calls onReceive on a new receiver. The tests do not
 * assert straight after onReceive: the positive case polls the active notifications for up to a
 * minute, and the negative case waits a fixed half second before checking that none appeared. The
 * positive case also follows the notification's tap intent through its wrapping click intent to
 * the inner target, then reads back the stored notification row.
 */
package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.soltator.databasemanager.vivinomodels.UserVintage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Date;

import soltator.database.DatabaseHelper;
import soltator.database.StoredWines;
import soltator.database.DatabaseHelperTest;

/** The rating reminder: a notification for an added wine that has no review yet, opening the wine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class RatingReminderAlarmReceiverTest {
	@Test
	public void anUnreviewedWineGetsAReminderThatOpensItsDetails() throws Exception {
		// A null review id is what marks the wine as unreviewed. The returned value is the row's
		// local id, not the vintage id 31 that the target intent carries later.
		long localId = addUserVintage(null);
		fire(localId);

		// Polls for up to 60 seconds, so a missing notification fails with "no notification"
		// rather than a null pointer.
		Notification notification = awaitNotification();
		assertEquals("Did you try it?", notification.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Barolo"));
		// The content intent is never launched; Robolectric's shadow hands back the intent it was
		// built from.
		ShadowPendingIntent tap = shadowOf(notification.contentIntent);
		Intent click = tap.getSavedIntent();
		assertEquals("com.soltator.activities.NotificationClickActivity", click.getComponent().getClassName());
		// The click intent wraps the real destination under "target_intent", so the click activity
		// is a hop in between.
		Intent target = click.getParcelableExtra("target_intent");
		assertEquals("com.soltator.activities.VintageDetailsActivity", target.getComponent().getClassName());
		// 31 is the vintage id given to the UserVintage constructor in addUserVintage, so the
		// target opens the wine by its vintage id and not by the local row id.
		assertEquals(31L, target.getLongExtra("VINTAGE_ID", 0));
		// The shown notification is stored unread, under the id the tap marks as read.
		assertEquals(1, DatabaseHelper.getNotificationDao().count());
		// The id travels in the click intent's "notification_id" extra, so this ties the shown
		// notification to the stored row.
		assertEquals(false, DatabaseHelper.getNotificationDao().load(click.getLongExtra("notification_id", -1)).getRead());
	}

	@Test
	public void aReviewedWineGetsNone() throws Exception {
		fire(addUserVintage(5L));
		// Absence can't be polled for, so a fixed half-second wait gives the receiver time to post
		// before the check.
		Thread.sleep(500);
		assertEquals(0, notifications().getActiveNotifications().length);
	}

	/**
	 * Stores the Barolo wine first so the reminder text can name it, then inserts the UserVintage.
	 * reviewId is the only argument the tests vary.
	 */
	private static long addUserVintage(Long reviewId) {
		StoredWines.storeBarolo2016();
		UserVintage userVintage = new UserVintage(null, 41L, 31L, 7L, 51L, null, reviewId, null, null, null, 0, new Date(), null, null, null);
		return DatabaseHelper.getUserVintageDao2().insert(userVintage);
	}

	/**
	 * Calls onReceive synchronously instead of going through the alarm manager. It passes the two
	 * extras the receiver is given: the local row id and the single-wine flag.
	 */
	private static void fire(long localUserVintageId) {
		Application app = RuntimeEnvironment.getApplication();
		Intent alarm = new Intent(app, RatingReminderAlarmReceiver.class)
			.putExtra("LOCAL_USER_VINTAGE_ID", localUserVintageId)
			.putExtra("ARG_IS_ONE_WINE", true);
		new RatingReminderAlarmReceiver().onReceive(app, alarm);
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static Notification awaitNotification() throws InterruptedException {
		// 60_000_000_000 nanoseconds is 60 seconds. nanoTime is monotonic, so clock changes can't
		// cut the wait short or stretch it.
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end; ) {
			if (notifications().getActiveNotifications().length > 0) {
				// Only the first active notification is returned, checked every 50 ms.
				return notifications().getActiveNotifications()[0].getNotification();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no notification");
	}
}
