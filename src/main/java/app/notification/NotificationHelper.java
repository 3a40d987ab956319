/*
 * Notification source that, when constructed, builds an ActionBinder from the given context and
 * fetches the system NotificationManager, keeping both in final fields.
 */
package app.notification;

import android.app.NotificationManager;
import android.content.Context;

import app.dispatch4.ActionBinder;

public final class NotificationHelper implements NotificationSource {

    public final NotificationManager notificationManager;
    public final ActionBinder store;

    public NotificationHelper(final Context context) {
        store = new ActionBinder(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

}
