/*
 * Requests the user's notification settings and hands the list from a successful response, with
 * the worker's preferences, to NotificationPreferenceSync.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.WorkerParameters
import com.soltator.CoreApplication
import com.soltator.jsonModels.Notification
import prefs.NotificationPreferenceSync
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoadUserNotificationsPreferencesWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {

    override fun performWork(): Result {
        // The call is enqueued asynchronously, so success is returned before any response arrives
        // and the callback runs after the job has ended. Failures are ignored.
        restInterface.getUserNotificationsSettings(CoreApplication.getCurrentUserId()).enqueue(object : Callback<List<Notification>> {
            override fun onFailure(call: Call<List<Notification>>, t: Throwable) {}

            override fun onResponse(call: Call<List<Notification>>, response: Response<List<Notification>>) {
                if (response.isSuccessful) {
                    val list = response.body()
                    NotificationPreferenceSync.syncNotificationPreferences(list, preferences)
                }
            }
        })
        return Result.success()
    }
}
