package com.soltator.workers

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.workers.WorkRequestBuilder
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.requestbodies.ChangeVintageUserVintageBody
import soltator.database.DatabaseHelper
import events.UserVintageUpdatedEvent

class ChangeVintageForUserVintageWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    override fun performWork(): Result {
        val localUserVintage = DatabaseHelper.getUserVintageDao2().load(getLong2("local_user_vintage_id"))
        // A missing row or target vintage cannot change on retry, so this fails for good.
        if (localUserVintage == null || localUserVintage.vintage_id == null) {
            return ListenableWorker.Result.Failure()
        }
        // The entry has no server id until it is uploaded, so try again later.
        if (localUserVintage.id == null) {
            return ListenableWorker.Result.retry()
        }
        // The response is not inspected; the event is posted whenever the call returns without
        // throwing.
        restInterface.changeVintageUserVintage(localUserVintage.id.toLong(), ChangeVintageUserVintageBody(localUserVintage.vintage_id.toLong())).execute()
        postEvent(UserVintageUpdatedEvent())
        return successResult()
    }

    companion object {
        const val QUEUE = "queue_1"

        /**
         * Queues the change of the user vintage's vintage on "queue_1", after the work already
         * pending there (APPEND), so changes reach the server in order.
         */
        @JvmStatic
        fun enqueue(context: Context, userVintage: UserVintage) {
            val builder = WorkRequestBuilder(ChangeVintageForUserVintageWorker::class.java)
            builder.queueName = QUEUE
            builder.addInput(userVintage)
            val workRequest = builder.build()
            WorkManager.getInstance(context)
                .beginUniqueWork(QUEUE, ExistingWorkPolicy.APPEND, workRequest)
                .enqueue()
        }
    }
}
