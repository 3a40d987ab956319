package prefs;

import android.content.SharedPreferences;

import com.soltator.jsonModels.Notification;

import java.util.List;

/**
 * Copies the server's notification settings into the settings screen's switches: one "on device"
 * and one "email" switch per notification type, keyed by its type id.
 */
public final class NotificationPreferenceSync {
    private NotificationPreferenceSync() {
    }

    /**
     * A null list (no answer) changes nothing; a setting without a type id is skipped.
     */
    public static void syncNotificationPreferences(List<Notification> notifications, SharedPreferences preferences) {
        if (notifications == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (Notification notification : notifications) {
            if (notification == null || notification.getTypeId() == null) {
                continue;
            }
            editor.putBoolean("pref_key_notification_device_" + notification.getTypeId(), notification.isDeliverDevice());
            editor.putBoolean("pref_key_notification_email_" + notification.getTypeId(), notification.isDeliverEmail());
        }
        editor.apply();
    }
}
