/*
 * Checks whether a locally created story has been published on the server and, once it has, moves
 * the local activity and its feed link to the server's activity id. The enqueuer chains checks for
 * one activity under a per-activity unique name with APPEND, so they run one after another.
 * performWork reads the local activity id from the input, fetches the story named by the
 * activity's object_id and retries until the server reports an activity for it.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.soltator.databasemanager.vivinomodels.Activity
import com.soltator.databasemanager.vivinomodels.ViewToActivity
import com.soltator.databasemanager.vivinomodels.ViewToActivityDao
import events.StoryPublishedEvent
import app.workers.WorkRequestBuilder
import java.io.IOException

class StoryStatusWorker(
    context: Context,
    workerParams: WorkerParameters,
) : ConnectedWorker(context, workerParams) {

    override fun performWork(): Result {
        val activityItemId = getLong2(ACTIVITY_ID)

        // Zero is taken to mean no id was given.
        if (activityItemId == 0L) return Result.failure()

        val activityItem = daoSession.activityDao.load(activityItemId) ?: return Result.failure()
        val storyId = activityItem.object_id
        try {
            val response = restInterface.getStory(storyId).execute()
            if (response.isSuccessful) {
                val storyBackend = response.body()

                // Example: local activity 42 with object_id 7 and a server story 7 holding
                // activity 1005 leaves row 1005 and a feed link pointing to 1005.
                if (storyBackend?.id == storyId && storyBackend?.activity != null) {
                    // The id is the primary key, so the old row is deleted before the id changes,
                    // and the copy is then stored under the new key.
                    daoSession.activityDao.deleteByKey(activityItemId)
                    activityItem.id = storyBackend.activity?.id
                    daoSession.activityDao.insertOrReplace(activityItem)

                    // Looks up the feed link by the old local id, which activityItemId still
                    // holds.
                    val viewToActivity = daoSession.viewToActivityDao.queryBuilder()
                        .where(
                            ViewToActivityDao.Properties.ActivityId.eq(activityItemId),
                            ViewToActivityDao.Properties.View.eq(ViewToActivity.ViewType.FEED.number())
                        )
                        .limit(1)
                        .unique()

                    if (viewToActivity != null) {
                        viewToActivity.activityId = activityItem.id
                        viewToActivity.update()
                    }

                    postEvent(StoryPublishedEvent())
                } else {
                    // A story without an activity yet, or with another id, retries so the check
                    // repeats later.
                    return Result.retry()
                }
            } else {
                return Result.retry()
            }
        } catch (e: IOException) {
            return Result.retry()
        }

        return successResult()
    }

    class StoryStatusEnqueuer {
        companion object {
            fun enqueue(
                context: Context,
                activity: Activity
            ) {
                val workBuilder = WorkRequestBuilder(StoryStatusWorker::class.java).apply {
                    workerName = "StoryStatusWorker" + activity.id
                    addInput(activity)
                }

                val notifyRequest = workBuilder.build()
                val workName = notifyRequest.tags.elementAt(0)
                WorkManager.getInstance(context)
                    .beginUniqueWork(
                        workName,
                        ExistingWorkPolicy.APPEND,
                        notifyRequest
                    )
                    .enqueue()
            }
        }
    }

    companion object {
        const val ACTIVITY_ID = "activity_id"
    }
}
