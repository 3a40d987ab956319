package com.soltator.workers

import android.content.Context
import androidx.work.WorkerParameters
import com.soltator.requestbodies.LocationUserVintageBody
import events.UserVintageUpdatedEvent
import org.greenrobot.eventbus.EventBus
import java.io.IOException

/**
 * Clears where a user vintage was had on the backend. A vintage without a backend id has no
 * remote place yet, so there is nothing to send.
 */
class RemoveLocationWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {

    override fun performWork(): Result {
        val localUserVintage = daoSession.userVintageDao.load(getLong2("local_user_vintage_id"))
            ?: return Result.failure()
        if (localUserVintage.id != null) {
            try {
                // A body without a place removes the stored one; the response is not inspected.
                restInterface.locationUserVintage(localUserVintage.id.toLong(), LocationUserVintageBody(null)).execute()
            } catch (e: IOException) {
                return Result.retry()
            }
            EventBus.getDefault().post(UserVintageUpdatedEvent())
        }
        return successResult()
    }
}
