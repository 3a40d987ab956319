/*
 * Shows a local notification built from five string inputs, with "message" as its text and the
 * other four passed as extras. The reminder workers in this package subclass it and return success
 * without showing anything when a user is signed in.
 */
package com.soltator.workers

import android.content.Context
import android.os.Bundle
import androidx.work.Worker
import androidx.work.WorkerParameters
import soltator.web.app.R
import java.util.HashMap

open class ScheduleNotificationWorker(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        // Grab the extra parameters
        val extras = Bundle().apply {
            putString("message", inputData.getString("message"))
            putString("title", inputData.getString("title"))
            putString("cta_text", inputData.getString("cta_text"))
            putString("cta_url", inputData.getString("cta_url"))
            putString("category", inputData.getString("category"))
        }

        // Show the local notification
        var messageString: String? = context.getString(R.string.app_name)
        val extrasMap = HashMap<String, String?>()
        // Every key was put in the bundle above, even with a null value, so e.g. message "Hi" and
        // only title "T" give text "Hi" and four extras, three of them null.
        for (key in extras.keySet()) {
            val value = extras.getString(key)
            if ("message" == key) {
                messageString = value
            } else {
                extrasMap[key] = value
            }
        }
        // The notification is posted on a separate thread, and doWork returns success without
        // waiting for it.
        Thread { NotificationHelper.showLocalNotification(context, messageString, extrasMap) }.start()

        // Indicate whether the task finished successfully with the Result
        return Result.success()
    }
}
