/*
 * Deletes a story on the server by the "story_id" in the input data, retrying only on an
 * IOException; any response status counts as success.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.WorkerParameters
import java.io.IOException

class DeleteUserStoryWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    override fun performWork(): Result {
        val localStoryId = getLong2("story_id")
        try {
            restInterface.deleteStory(localStoryId).execute()
            return successResult()
        } catch (e: IOException) {
            return Result.Retry()
        }
    }
}
