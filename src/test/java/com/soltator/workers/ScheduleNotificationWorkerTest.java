/*
 * Builds a ScheduleNotificationWorker by hand from WorkerParameters that carry the input Data,
 * calls doWork on the test thread and expects success. The notification then turns up
 * asynchronously, so the test polls the notification manager's shadow before reading it. It
 * expects exactly one notification, with its title and text taken from the title and message
 * inputs. Its content intent must be an ACTION_VIEW of the cta_url.
 */
package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** A scheduled reminder runs: the worker shows its message as a local notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleNotificationWorkerTest {

    /**
     * Only the random id and the input carry content here. The tags are empty, the runtime extras
     * are defaults, the run attempt count is 0 and the remaining collaborators are null.
     */
    private static WorkerParameters params(Data input) {
        return new WorkerParameters(UUID.randomUUID(), input, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null);
    }

    @Test
    public void doWorkPostsTheMessageWithTitleAndOpensTheCtaUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Data input = new Data.Builder()
                .putString("message", "Your cellar misses you")
                .putString("title", "Reminder")
                .putString("cta_url", "https://example.com/cellar")
                .build();

        ListenableWorker.Result result = new ScheduleNotificationWorker(context, params(input)).doWork();
        assertEquals(ListenableWorker.Result.success(), result);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = Shadows.shadowOf(manager);
        // The notification is posted from a thread of its own.
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && shadow.size() == 0; ) {
            // Sleeps 20 ms between checks until the 60-second deadline (60_000_000_000 ns). The
            // loop ends early on the first posted notification, and if none arrives the size
            // assert below fails.
            Thread.sleep(20);
        }
        List<Notification> notifications = shadow.getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Reminder", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your cellar misses you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The shadow's saved intent is what a tap would launch, so the call to action can be
        // checked without starting any activity.
        ShadowPendingIntent pending = Shadows.shadowOf(notification.contentIntent);
        Intent tap = pending.getSavedIntent();
        assertNotNull(tap);
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.com/cellar", tap.getDataString());
    }
}
