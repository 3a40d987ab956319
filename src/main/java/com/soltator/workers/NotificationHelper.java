/*
 * Posts notifications the app raises on its own. Each method makes sure the default channel exists
 * on Android O and later, builds a tap intent that starts a new task, and posts with an id taken
 * from the clock. showNotification takes its title and text as resources and its intent from the
 * caller. showLocalNotification takes a message and a string map whose "title" and "cta_url"
 * entries choose the title and the tap target.
 */
package com.soltator.workers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.util.Map;

import soltator.web.app.R;

/**
 * Shows the notifications that the app schedules for itself (no push message behind them).
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    /**
     * Posts one notification on the default channel with the given title and message; a tap starts
     * the intent's screen.
     */
    public static void showNotification(Context context, Intent intent, int titleRes, int messageRes) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the notification service nothing is posted and no error is raised.
        if (manager == null) {
            return;
        }
        String channelId = context.getString(R.string.default_notification_channel_id);
        // Channels exist only from Android O on; a channel created earlier is kept as it is, so
        // its name and importance stay as first set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.notification_settings), NotificationManager.IMPORTANCE_DEFAULT));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The low 31 bits of the current time give a non-negative int, used both as notification
        // id and as PendingIntent request code, so a later notification neither replaces an
        // earlier one nor rewrites its intent through FLAG_UPDATE_CURRENT; two calls in the same
        // millisecond share an id.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String message = context.getString(messageRes);
        // The big text style shows the whole message when the notification is expanded, where the
        // plain content text is cut to one line.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(titleRes))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    /**
     * Posts one notification on the default channel. The "title" extra is the title (the app name
     * when absent); a "cta_url" extra opens that address on tap, otherwise the tap opens the app.
     * Every extra also travels in the tap intent.
     */
    public static void showLocalNotification(Context context, String message, Map<String, String> extras) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String channelId = context.getString(R.string.default_notification_channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.notification_settings), NotificationManager.IMPORTANCE_DEFAULT));
        }

        String title = extras == null ? null : extras.get("title");
        String ctaUrl = extras == null ? null : extras.get("cta_url");
        Intent intent;
        // TextUtils.isEmpty treats a null and an empty "cta_url" alike, so both fall back to
        // opening the app.
        if (!TextUtils.isEmpty(ctaUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ctaUrl));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // With no launcher activity, the intent carries only the package name.
            if (intent == null) {
                intent = new Intent();
                intent.setPackage(context.getPackageName());
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras go into whichever intent was chosen, so "title" and "cta_url" reach the
        // started screen as well.
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
