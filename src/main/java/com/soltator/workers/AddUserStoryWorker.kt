/*
 * Uploads a locally stored story. The story is loaded by "activity_item_id", and its text and
 * placeholder image go to createStory as a multipart "image" part. On a successful response the
 * local story row is deleted and the activity with the same id is pointed at the server's story
 * id. StoryStatusWorker is then queued for that activity. An IOException retries the work, while
 * an unsuccessful response still ends in success.
 */
package com.soltator.workers

import android.content.Context
import android.util.Log
import androidx.window.layout.d_2
import androidx.work.WorkerParameters
import com.soltator.jsonModels.StoryBackend
import java.io.File
import java.io.IOException
import java.util.Random
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class AddUserStoryWorker(val context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {

    companion object {
        @JvmField
        val RANDOM_KT: Random = Random()
    }

    override fun performWork(): Result {
        val loadedStoryId = getLong2("activity_item_id")
        val session = daoSession
        val story = session.storyDao.load(loadedStoryId)
        // The file is always labelled as JPEG, whatever its contents.
        val mediaType = "image/jpeg".toMediaTypeOrNull()
        val file = File(story.wineImage.placeholder.path)
        val requestFile = file.asRequestBody(mediaType)
        // The part is sent under the form field "image" with the file's own name.
        val imageFilePart: MultipartBody.Part = MultipartBody.Part.createFormData("image", file.name, requestFile)
        try {
            val backendStory = restInterface.createStory(story.text, imageFilePart).execute()
            if (backendStory!!.isSuccessful) {
                val savedStory = backendStory.body() as StoryBackend?
                session.storyDao.deleteByKey(loadedStoryId)
                if (savedStory != null) {
                    d_2.R0(savedStory)
                }
                // The activity is looked up by the same id as the story; if there is no such
                // activity, the work ends here as a success.
                val storyActivity = session.activityDao.load(loadedStoryId) ?: return successResult()
                // If the response body was empty, savedStory is null and object_id is set to null.
                storyActivity.object_id = savedStory?.id
                storyActivity.update()
                StoryStatusWorker.StoryStatusEnqueuer.enqueue(context, storyActivity)
            }
            return successResult()
        } catch (e: IOException) {
            Log.e("AddUserStoryWorker", "IOException", e)
            // Only a network error during createStory retries; the local story is left in place
            // for the next run.
            return Result.Retry()
        }
    }
}
