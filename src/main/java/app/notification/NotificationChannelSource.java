/*
 * Shared view of a notification channel: the platform object and its id.
 */
package app.notification;

import android.app.NotificationChannel;

public interface NotificationChannelSource {

    NotificationChannel getChannel();

    String getId();

}
