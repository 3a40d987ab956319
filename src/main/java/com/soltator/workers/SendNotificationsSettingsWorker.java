/*
 * Pushes one notification-setting change to the server for the signed-in user and rolls the local
 * preference back when the change does not go through. enqueueSettingsChange stores the preference
 * key, its original value, the group and type ids and both delivery flags. It enqueues one work
 * item per preference key with REPLACE. performWork rebuilds a one-item Notification list, sends
 * it and syncs the returned list into the inherited preferences. On a successful reply it posts
 * NotificationsUpdatedEvent; otherwise it calls l1_2.f with the key and original value.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.l1_2;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.Notification;

import network2.ApiClient;

import holders.NotificationsUpdatedEvent;

import prefs.NotificationPreferenceSync;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.work.ExistingWorkPolicy;

public class SendNotificationsSettingsWorker extends ConnectedWorker {

    public static void enqueueSettingsChange(String key, boolean originalValue, int groupId, int typeId, boolean deliverEmail, boolean deliverDevice) {
        Map<String, Object> params = new HashMap<>();
        params.put("preference key", key);
        params.put("original value", originalValue);
        params.put("group id", groupId);
        params.put("type id", typeId);
        params.put("deliver email", deliverEmail);
        params.put("deliver device", deliverDevice);
        Data inputData = new Data(params);
        Data.toByteArrayInternal(inputData);
        enqueue(SendNotificationsSettingsWorker.class.getSimpleName() + key, inputData, SendNotificationsSettingsWorker.class,
                ExistingWorkPolicy.REPLACE);
    }

    /** @noinspection RedundantConstructor */
    public SendNotificationsSettingsWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public final Result performWork() {
        Data data = getInputData();
        String preferenceKey = data.getString("preference key");
        // Missing values fall back to false for flags and -1 for ids, and a -1 group or type id is
        // sent as it is.
        boolean originalValue = data.getBoolean("original value", false);
        int groupId = data.getInt("group id", -1);
        int typeId = data.getInt("type id", -1);
        boolean deliverEmail = data.getBoolean("deliver email", false);
        boolean deliverDevice = data.getBoolean("deliver device", false);
        // Only a missing key fails, since without it there is no preference to restore.
        if (preferenceKey == null)
            return Result.failure();
        // With no signed-in user (id 0 or below) nothing is sent or rolled back, and the work
        // still succeeds.
        if (CoreApplication.getCurrentUserId() > 0) {
            Notification notification = new Notification();
            notification.setGroupId((long) groupId);
            notification.setTypeId((long) typeId);
            notification.setDeliverEmail(deliverEmail);
            notification.setDeliverDevice(deliverDevice);
            List<Notification> notifications = new ArrayList<>(1);
            notifications.add(notification);

            Response<List<Notification>> response = null;
            try {
                ApiClient.getInstance().getClass();
                response = ApiClient.getRestInterface().updateUserNotificationsSettings(CoreApplication.getCurrentUserId(), notifications).execute();
                // The sync runs before the success check, so it also gets the body of an
                // unsuccessful reply, which Retrofit gives as null.
                NotificationPreferenceSync.syncNotificationPreferences(response.body(), preferences);
            } catch (IOException ignored) {}
            if (response != null && response.isSuccessful())
                org.greenrobot.eventbus.EventBus.getDefault().post(new NotificationsUpdatedEvent(response.body()));
            else
                l1_2.f(CoreApplication.context, preferenceKey, originalValue);
        }
        // Every path past the key check returns success, so this work is never retried.
        return Result.success();
    }
}
