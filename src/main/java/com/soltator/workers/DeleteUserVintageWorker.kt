/*
 * Deletes a user vintage on the server and then deletes the local row. The row is loaded by
 * "local_user_vintage_id". A missing row or a server id of 0 fails the work, and a network error
 * retries it.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import java.io.IOException
import app.holders.DatabaseUpdatedEvent
import org.greenrobot.eventbus.EventBus

class DeleteUserVintageWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    override fun performWork(): Result {
        val localUserVintage = daoSession.userVintageDao.load(getLong2("local_user_vintage_id"))
        if (localUserVintage == null) {
            return ListenableWorker.Result.Failure()
        }
        // An id of 0 is taken as never uploaded, so the server is not called.
        if (localUserVintage.id == 0L) {
            return ListenableWorker.Result.Failure()
        }
        // Once the server has deleted it, the local row goes too, and the database-updated event
        // reloads the lists.
        val deleted = try {
            restInterface.deleteUserVintage(localUserVintage.id.toLong()).execute().isSuccessful
        } catch (e: IOException) {
            return ListenableWorker.Result.retry()
        }
        if (deleted) {
            localUserVintage.delete()
            EventBus.getDefault().post(DatabaseUpdatedEvent())
        }
        // After an unsuccessful status the local row stays, and the work still succeeds, so it is
        // not tried again.
        return successResult()
    }
}
