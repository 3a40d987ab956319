/*
 * Subscribes an email address to deals emails; a missing address fails, an IOException retries,
 * and any server reply, whatever its status, counts as success.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.WorkerParameters
import java.io.IOException

/**
 * Registering email subscription to deals
 */
class SubscribeDealsWorker(context: Context, workerParams: WorkerParameters) :
    ConnectedWorker(context, workerParams) {

    override fun performWork(): Result {
        val email = getString2("email")
        if (email == null) return Result.failure()

        try {
            restInterface.dealsEmailSubscription(email).execute()
        } catch (e: IOException) {
            return Result.retry()
        }

        return successResult()
    }
}
