package com.soltator.workers

import android.content.Context
import androidx.work.WorkerParameters
import com.soltator.CoreApplication

/**
 * Reminds the user to create an account, unless a user is already signed in
 */
class SignupThirdDayReminderWorker(context: Context, workerParams: WorkerParameters) :
    ScheduleNotificationWorker(context, workerParams) {

    override fun doWork(): Result {
        // A positive user id means signed in; the reminder is skipped but reported as success.
        return if (CoreApplication.getCurrentUserId() > 0) {
            Result.success()
        } else {
            super.doWork()
        }
    }
}
