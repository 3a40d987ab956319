/*
 * Sends the place of a locally stored user vintage to the server. enqueue builds a request from
 * the vintage and adds it to a unique work chain named after the request's first tag, behind any
 * work already pending there. performWork later loads the row by "local_user_vintage_id". An entry
 * without a server id is created with addWine, carrying the place, label scan id, price and note,
 * and the returned backend record is written back locally. An entry that already has a server id
 * only gets its location changed. The work retries while the label scan is unmatched or the place
 * has no id.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.soltator.CoreApplication
import com.soltator.databasemanager.othermodels.MatchStatus
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.requestbodies.AddWineBody
import com.soltator.requestbodies.LocationUserVintageBody
import com.soltator.requestbodies.Price
import com.soltator.restmanager.vivinomodels.UserVintageBackend
import org.greenrobot.eventbus.EventBus
import app.holders.IdParamO
import events.UserVintageUpdatedEvent
import app.ui2.UserVintageUtils
import androidx.work.ExistingWorkPolicy
import androidx.work.impl.WorkManagerImpl
import app.workers.WorkRequestBuilder

class AddUpdateLocationWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    companion object {
        @JvmStatic
        fun enqueue(context: Context, vintage: UserVintage) {
            val builder = WorkRequestBuilder(AddUpdateLocationWorker::class.java)
            builder.addInput(vintage)
            val request = builder.build()
            System.currentTimeMillis()
            val existingWorkPolicy = ExistingWorkPolicy.APPEND
            val workManager = WorkManagerImpl.getInstance(context)
            val tag = request!!.tags
            // The unique work name is the first element of the request's tag set, so requests
            // sharing it run one after another; APPEND queues this one behind pending work of that
            // name instead of replacing it.
            workManager.beginUniqueWork(tag.elementAt(0), existingWorkPolicy, request).enqueue()
        }
    }

    override fun performWork(): Result {
        val localUserVintage = daoSession.userVintageDao.load(getLong2("local_user_vintage_id"))
        if (localUserVintage == null || localUserVintage.place == null) {
            // This is Failure rather than Retry, because without the row or its place there is
            // nothing to send and retrying would not change that.
            return ListenableWorker.Result.Failure()
        }
        // The label scan has to be matched before the location can be sent
        if (localUserVintage.labelScan != null && (MatchStatus.Analyzing == localUserVintage.labelScan.match_status || MatchStatus.Offline == localUserVintage.labelScan.match_status || MatchStatus.Created == localUserVintage.labelScan.match_status || MatchStatus.RetryFailedUpload == localUserVintage.labelScan.match_status)) {
            // Only these four statuses hold the upload back; any other status, or no label scan at
            // all, lets it go on.
            return ListenableWorker.Result.Retry()
        }
        if (localUserVintage.place.id == null) {
            // A place with no id is not yet known to the server, so the work waits and runs again.
            return ListenableWorker.Result.Retry()
        }
        // A null server id means the entry was never uploaded, so it is created here; otherwise
        // only its location is changed in the else branch.
        if (localUserVintage.id == null) {
            val localLabelScanId = localUserVintage.labelScan?.id
            // A price body is built only when a local price is set; otherwise null is passed into
            // AddWineBody.
            val price = if (localUserVintage.local_price != null) Price(localUserVintage.local_price) else null
            val userId = CoreApplication.getCurrentUserId()
            val tmpUserVintage = restInterface.addWine(userId, localUserVintage.vintage_id.toLong(), AddWineBody(localUserVintage.place, localLabelScanId, price, localUserVintage.personal_note)).execute()
            if (tmpUserVintage!!.isSuccessful) {
                val userVintageBackend = tmpUserVintage.body() as UserVintageBackend
                // The backend record takes the local row's local_id before it is saved, then gets
                // the local review and drinking window, which are written with update().
                userVintageBackend.local_id = localUserVintage.local_id
                UserVintageUtils.save(userVintageBackend)
                userVintageBackend.local_review = localUserVintage.local_review
                userVintageBackend.drinkingWindow = localUserVintage.drinkingWindow
                userVintageBackend.update()
                // refresh() reloads the local entity from the database so it matches what was just
                // written.
                localUserVintage.refresh()
                // The entry's local id is posted on the event bus once the server copy has been
                // stored.
                EventBus.getDefault().post(IdParamO(localUserVintage.local_id.toLong()))
            } else {
                // An error status retries, so the wine still reaches the server.
                return ListenableWorker.Result.Retry()
            }
        } else {
            val locationUserVintageBody = LocationUserVintageBody(localUserVintage.place)
            // The response status is not read here, so the event is posted and the work succeeds
            // whatever the server answers.
            restInterface.locationUserVintage(localUserVintage.id.toLong(), locationUserVintageBody).execute()
            EventBus.getDefault().post(UserVintageUpdatedEvent())
        }
        return successResult()
    }
}
