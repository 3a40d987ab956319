/*
 * Declares one callback that receives a NotificationsActivity to handle its notifications.
 */
package app.ui;

import com.soltator.activities.NotificationsActivity;

public interface NotificationsCallback {
	void handleNotifications(NotificationsActivity activity);
}
