/*
 * Asks the server to remove the current user's background image: a success status ends the work,
 * an error status fails it for good, and an IOException retries it.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.soltator.CoreApplication
import com.soltator.requestbodies.DeleteUserBackgroundBody
import java.io.IOException

class DeleteUserBackgroundImageWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    override fun performWork(): Result {
        try {
            // The user id is read from CoreApplication when the work runs, not from the input
            // data.
            if (restInterface.deleteUserBackgroundImage(CoreApplication.getCurrentUserId(), DeleteUserBackgroundBody()).execute().isSuccessful) {
                return successResult()
            }
            return ListenableWorker.Result.Failure()
        } catch (e: IOException) {
            return ListenableWorker.Result.Retry()
        }
    }
}
