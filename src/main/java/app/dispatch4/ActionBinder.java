package app.dispatch4;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The notification manager the chat notifier posts through, bound to the app's context.
 */
public final class ActionBinder {
    public final NotificationManagerCompat manager;

    public ActionBinder(Context context) {
        manager = NotificationManagerCompat.from(context);
    }
}
