/*
 * Sends a user vintage's price to the backend. When the vintage has no server id, it creates the
 * wine entry; otherwise it adds a price to the existing entry. enqueue appends requests to a
 * unique chain named by the request's first tag, so they run in order. performWork loads the
 * vintage and holds off while its label scan is still matching, then takes one of the two paths. A
 * failed HTTP status returns retry, and a success is announced on EventBus.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.soltator.databasemanager.othermodels.MatchStatus
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.requestbodies.AddPriceUserVintageBody
import com.soltator.requestbodies.AddWineBody
import com.soltator.requestbodies.Price
import org.greenrobot.eventbus.EventBus
import app.holders.IdParamO
import holders.PriceAddedEvent
import app.ui2.UserVintageUtils
import session.UserSession
import app.workers.WorkRequestBuilder

class AddPriceWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {

    companion object {
        /**
         * Enqueues a worker
         *
         * @param userVintage the userVintage to update
         */
        @JvmStatic
        fun enqueue(context: Context, userVintage: UserVintage) {
            val builder = WorkRequestBuilder(AddPriceWorker::class.java)
            builder.workerName = "queue_add_price"
            builder.addInput(userVintage)
            val workRequest = builder.build()
            WorkManager.getInstance(context)
                    .beginUniqueWork(workRequest.tags.elementAt(0), ExistingWorkPolicy.APPEND, workRequest)
                    .enqueue()
        }
    }

    override fun performWork(): ListenableWorker.Result {
        val uvId = getLong("local_user_vintage_id")
        val uv = daoSession.userVintageDao.load(uvId)

        // A missing local row returns failure, so this request is not retried.
        if (uv == null) {
            return ListenableWorker.Result.failure()
        }

        // The match counts as pending in any of these four statuses; a null scan or status lets
        // the work go on.
        if (uv.labelScan?.match_status?.let { status ->
                    status == MatchStatus.Analyzing ||
                            status == MatchStatus.Offline ||
                            status == MatchStatus.Created ||
                            status == MatchStatus.RetryFailedUpload
                } == true) {
            // Throws instead of returning a result while the label match is pending.
            throw Throwable("Photo matching is still pending...")
        }

        // Without a server id, the wine is added with place, scan id, price and note in one call,
        // and a null vintage_id is sent as 0.
        if (uv.id == null) {
            val labelScanId : Long? = uv.labelScan?.id
            val response = restInterface.addWine(UserSession.getInstance().getUserId(), uv.vintage_id?.toLong() ?: 0, AddWineBody(uv.place, labelScanId, Price(uv.local_price), uv.personal_note)).execute()

            if (response.isSuccessful) {
                val uvBackend = response.body()
                uvBackend?.local_id = uvId

                UserVintageUtils.save(uvBackend)

                // If the server returned no review id, the local review's local id is kept
                // instead.
                if (uvBackend?.review_id == null && uv.local_review != null) {
                    uvBackend?.review_id = uv.local_review?.local_id
                }

                // The local drinking window is copied onto the saved record before it is updated.
                uvBackend?.drinkingWindow = uv.drinkingWindow
                uvBackend?.update()

                // The local row is reloaded after the save, then given the server id and
                // persisted. The event carries the local id, or 0 if that is null.
                uv.refresh()
                uv.id = uvBackend?.id
                uv.update()
                EventBus.getDefault().post(IdParamO(uv.local_id ?: 0))
            } else {
                return ListenableWorker.Result.retry()
            }

        } else {
            // An existing server entry gets only the price; a null local price is sent as a null
            // Price.
            val price = if (uv.local_price != null) Price(uv.local_price) else null
            val rb = AddPriceUserVintageBody(price)
            val priceResponse = restInterface.addPriceUserVintage(uv.id, rb).execute()
            if (!priceResponse.isSuccessful) return ListenableWorker.Result.retry()

            EventBus.getDefault().post(PriceAddedEvent())
        }

        return successResult()
    }
}
