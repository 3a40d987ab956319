/*
 * Receives Firebase Cloud Messaging callbacks: each incoming message is passed to
 * TaskExecutor.runOnce inside a DispatchTask, and each new registration token is stored in prefs
 * under "push_token", given to Adjust and sent to the API when the current user id is above zero.
 * The static showNotification builds a Notification from a message and its data and displays it,
 * logging a JSONException rather than throwing it.
 */
package com.soltator.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.dispatch3.DispatchTask;
import app.ui2.NotificationIntents;
import app.messaging.BaseFcmService;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.RemoteMessage;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Notification;

import network2.ApiClient;

import java.util.Map;
import executors.TaskExecutor;

import org.json.JSONException;

public class FcmListenerService extends BaseFcmService {

    public SharedPreferences prefs;

    public static void showNotification(final Context context, String message, Map<String, String> data) {

        Notification notification = NotificationIntents.createNotification(context.getResources(), message, data);

        try {
            NotificationIntents.show(context, notification);
        } catch (JSONException e) {
            Log.e("FcmListenerService", "JSONException: " + e);
        }
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        TaskExecutor.runOnce(new DispatchTask(17, this, remoteMessage));
    }

    @Override
    public void onNewToken(final String token) {
        prefs.edit().putString("push_token", token).apply();

        //Set firebase token on adjust.
        Adjust.setPushToken(token, getApplicationContext());
        // With a user id of zero or less the token is not registered with the API, though it stays
        // saved and set on Adjust.
        if (CoreApplication.getCurrentUserId() > 0) {
            ApiClient.registerPushToken(token);
        }
    }
}
