package app.ui2;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets the app post notifications.
 */
public final class PushNotificationHelper {

    private PushNotificationHelper() {
    }

    /**
     * False when notifications are switched off for the app in the system settings.
     */
    public static boolean arePushNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
