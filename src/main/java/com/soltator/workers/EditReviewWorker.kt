/*
 * Sends a review's edited rating and note to the server and copies the server's values back onto
 * the local review. enqueueReview queues one job per edit on the "queue_review" chain. performWork
 * reads the ids, note and rating from the job's input, loads the review and posts refresh events.
 * A network error makes the job retry, but a missing review or a rejected update still ends in
 * success.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.holders.GridDetailRefreshEvent
import app.holders.GridOrFeedItemRefreshEvent
import app.workers.WorkRequestBuilder
import com.soltator.databasemanager.vivinomodels.Review
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.restmanager.vivinomodels.ReviewBackend
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import java.io.IOException

class EditReviewWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    override fun performWork(): Result {
        val dataBuilder = inputData
        var review: Review? = null
        var rating = 0f
        val localReviewId = dataBuilder.getLong("local_review_id", 0)
        val note = dataBuilder.getString("note")
        var response: Response<ReviewBackend>
        val r = dataBuilder.keyValueMap["rating"]
        // The rating is used only when it is stored as a Float. Any other type or a missing key
        // leaves it at 0.
        if (r is Float) rating = r
        val localUserVintageId = dataBuilder.getLong("local_user_vintage_id", 0)
        val reviewDao = daoSession.reviewDao
        review = reviewDao.load(localReviewId)
        if (review != null) {
            var reviewBackend: ReviewBackend? = null
            try {
                response = restInterface.updateReview(review.id, rating, note).execute()
                if (response.isSuccessful) {
                    reviewBackend = response.body()
                }
            } catch (e: IOException) {
                // Only I/O errors retry. An unsuccessful response leaves reviewBackend null, so
                // the local review stays unchanged, but the events are still posted.
                return Result.retry()
            }
            val uv: UserVintage? = daoSession.userVintageDao.load(localUserVintageId)
            var userVintage: UserVintage? = null
            if (uv != null) {
                userVintage = uv
                if (reviewBackend != null) {
                    // The server's note and rating replace the local ones, and the review is
                    // linked to the wine's local id taken from the input.
                    review.note = reviewBackend.note
                    review.rating = reviewBackend.rating
                    review.user_vintage_id = localUserVintageId
                    review.update()
                }
                // This refresh needs the wine's vintage id, so it is posted only when the local
                // wine was found. The detail refresh is posted for any loaded review.
                EventBus.getDefault().post(GridOrFeedItemRefreshEvent(userVintage.vintage_id))
            }
            EventBus.getDefault().post(GridDetailRefreshEvent())
        }
        return successResult()
    }

    companion object {
        @JvmStatic
        fun enqueueReview(context: Context, review: Review, userVintage: UserVintage?) {
            val request = WorkRequestBuilder(EditReviewWorker::class.java)
                    .addTag("queue_review")
                    .addInput(review)
            if (userVintage != null) request.addInput(userVintage)
            val newWork = request.build()
            // APPEND under the first tag places each edit behind any unfinished one, so edits
            // reach the server in the order they were made.
            WorkManager.getInstance(context).beginUniqueWork(newWork.tags.elementAt(0), ExistingWorkPolicy.APPEND, newWork).enqueue()
        }
    }
}
