package com.soltator.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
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
        // The response is not inspected; the event is posted whenever the call returns without
        // throwing.
        restInterface.changeVintageUserVintage(localUserVintage.id.toLong(), ChangeVintageUserVintageBody(localUserVintage.vintage_id.toLong())).execute()
        postEvent(UserVintageUpdatedEvent())
        return successResult()
    }
}
