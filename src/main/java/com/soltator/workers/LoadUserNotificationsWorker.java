/*
 * Fetches the current user's notifications, passing 0 and 50 to the request, and saves them
 * through NotificationIntents. It then resets the stored unread count, sets the launcher badge to
 * the count NotificationIntents reports since the last visit to notifications, and posts
 * NotificationsUpdatedEvent.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import me.leolin.shortcutbadger.ShortcutBadger;

import holders.NotificationsUpdatedEvent;

import com.soltator.CoreApplication;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import app.ui2.NotificationIntents;

public class LoadUserNotificationsWorker extends ConnectedWorker {

    public LoadUserNotificationsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final ListenableWorker.Result performWork() {
        try {
            Response response = restInterface.getUserNotifications(CoreApplication.getCurrentUserId(), 0L, 50).execute();
            if (response.isSuccessful()) {
                NotificationIntents.saveNotifications(getApplicationContext().getResources(), (List) response.body());
                // The stored unread count is set to 0, while the badge gets the count since
                // last_visit_to_notifications; with no stored visit, that date is time 0.
                CoreApplication.instance.getPreferences().edit().putInt("unread_notifications", 0).apply();
                NotificationIntents.countSince(new Date(CoreApplication.instance.getPreferences().getLong("last_visit_to_notifications", 0)));
                int count = (int) NotificationIntents.countSince(new Date(CoreApplication.instance.getPreferences().getLong("last_visit_to_notifications", 0)));
                ShortcutBadger.applyCount(CoreApplication.instance, count);
                EventBus.getDefault().post(new NotificationsUpdatedEvent(-1));
            }
        } catch (IOException e) {
            Log.e("LoadUserNotificationsWorker", "IOException", e);
            return new ListenableWorker.Result.Retry();
        }
        // Success comes from the base class's successResult() here, while a network error returns
        // Retry.
        return successResult();
    }
}
