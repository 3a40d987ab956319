package com.soltator.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

class DeleteUserVintageWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    override fun performWork(): Result {
        val localUserVintage = daoSession.userVintageDao.load(getLong2("local_user_vintage_id"))
        if (localUserVintage == null) {
            return ListenableWorker.Result.Failure()
        }
        // A backend id of 0 leaves no remote row to address, so the work fails.
        if (localUserVintage.id == 0L) {
            return ListenableWorker.Result.Failure()
        }
        restInterface.deleteUserVintage(localUserVintage.id.toLong()).execute()
        return successResult()
    }
}
