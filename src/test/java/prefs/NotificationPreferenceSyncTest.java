/*
 * Gives NotificationPreferenceSync.syncNotificationPreferences a list of notification settings and
 * a private SharedPreferences file, then reads back the keys it writes. Each key is a prefix plus
 * the type id, with one key for device delivery and one for email.
 */
package prefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.soltator.jsonModels.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The notification settings answer becomes the settings screen's device and email switches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationPreferenceSyncTest {
	private SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sync-test", Context.MODE_PRIVATE);
	}

	@Test
	public void eachTypeGetsItsDeviceAndEmailSwitch() {
		SharedPreferences preferences = preferences();
		Notification likes = new Notification();
		likes.setTypeId(7L);
		likes.setDeliverDevice(true);
		likes.setDeliverEmail(false);
		// A setting without a type id must write no key at all, rather than a key ending in null.
		Notification noType = new Notification();
		noType.setDeliverDevice(true);

		NotificationPreferenceSync.syncNotificationPreferences(Arrays.asList(likes, noType), preferences);

		assertTrue(preferences.getBoolean("pref_key_notification_device_7", false));
		// The default of true gives this check meaning: it passes only if false was actually
		// stored.
		assertFalse(preferences.getBoolean("pref_key_notification_email_7", true));
		assertFalse(preferences.contains("pref_key_notification_device_null"));
	}

	@Test
	public void noAnswerChangesNothing() {
		SharedPreferences preferences = preferences();
		preferences.edit().putBoolean("pref_key_notification_device_7", true).commit();

		// A null list must leave an existing value untouched rather than clearing it.
		NotificationPreferenceSync.syncNotificationPreferences(null, preferences);

		assertTrue(preferences.getBoolean("pref_key_notification_device_7", false));
	}
}
