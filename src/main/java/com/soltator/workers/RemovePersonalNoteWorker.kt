/*
 * Clears the personal note of a locally stored user vintage on the server by sending a note body
 * built from null. enqueue posts PersonalNoteRemovedEvent first and only then queues the worker as
 * unique work, so listeners hear of the removal before the request has run or succeeded.
 * performWork later loads the vintage by its local id and makes the call.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.requestbodies.PersonalNoteUserVintageBody
import org.greenrobot.eventbus.EventBus
import events.PersonalNoteRemovedEvent
import app.workers.WorkRequestBuilder
import java.io.IOException

/**
 * This worker is used to remove the user's personal note in a collection vintage.
 */
class RemovePersonalNoteWorker(
    context: Context,
    workerParams: WorkerParameters
) : ConnectedWorker(context, workerParams) {

    override fun performWork(): Result {
        val userVintageId = getLong2(USER_VINTAGE_ID)
        val userVintage = daoSession.userVintageDao.load(userVintageId)

        // A vintage row that no longer exists fails the work outright instead of retrying, since a
        // retry would load the same missing row.
        if (userVintage == null) {
            return Result.failure()
        }

        // A user vintage carrying the id -1 is not sent to the server
        if (userVintage.id == null || userVintage.id != -1L) {
            val personalNoteBody = PersonalNoteUserVintageBody(null)

            try {
                // Network errors and error statuses retry.
                if (!restInterface.personalNoteUserVintage(userVintage.id, personalNoteBody).execute().isSuccessful) {
                    return Result.retry()
                }
            } catch (e: IOException) {
                return Result.retry()
            }

        }

        // Also reached when the id is -1, so such vintages finish without any request.
        return successResult()
    }

    companion object {
        private const val USER_VINTAGE_ID = "local_user_vintage_id"

        fun enqueue(context: Context, userVintage: UserVintage) {
            EventBus.getDefault().post(PersonalNoteRemovedEvent())

            val workBuilder = WorkRequestBuilder(RemovePersonalNoteWorker::class.java).apply {
                workerName = "queue_1"
                addInput(userVintage)
            }

            val notifyRequest = workBuilder.build()
            val workName = notifyRequest.tags.elementAt(0)
            // ExistingWorkPolicy.REPLACE cancels any unfinished work under the same name (the
            // request's first tag), so a newer removal takes the place of a pending one.
            WorkManager.getInstance(context)
                .beginUniqueWork(workName, ExistingWorkPolicy.REPLACE, notifyRequest)
                .enqueue()
        }
    }
}
