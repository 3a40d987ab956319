/*
 * A background worker, with an enqueue helper, that sends a user vintage's personal note to the
 * server. enqueue schedules the worker as unique, appended work and at once posts a UI event
 * chosen by whether the vintage has a server id. The worker reloads the row by local id and
 * returns retry while its label scan is still in a pre-match state. A row without a server id is
 * then created on the server with its place, label, price and note; a row with an id gets only the
 * note. Unsuccessful server responses lead to retry, not failure.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkerParameters
import app.holders.LocalUserVintageUpdatedEvent
import app.holders.VintageUpdatedEvent
import com.soltator.databasemanager.othermodels.MatchStatus
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.requestbodies.AddWineBody
import com.soltator.requestbodies.PersonalNoteUserVintageBody
import com.soltator.requestbodies.Price
import com.soltator.restmanager.vivinomodels.UserVintageBackend
import org.greenrobot.eventbus.EventBus
import network2.ApiClient
import androidx.work.impl.WorkManagerImpl
import app.ui2.UserVintageUtils
import app.workers.WorkRequestBuilder

/**
 * Sends the personal note of a locally stored user vintage to the server,
 * adding the wine first when the user vintage has no server id yet.
 */
class AddPersonalNoteWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    override fun performWork(): Result {

        val localVintageId = getLong2("local_user_vintage_id")
        // A missing local row ends the work with Result.failure() and makes no network call.
        val userVintage = daoSession.userVintageDao.load(localVintageId)
            ?: return Result.failure()

        val note = userVintage.personal_note

        val scan = userVintage.labelScan

        // Analyzing, Offline, Created and RetryFailedUpload mean the scan has no match yet; any
        // other status, or no scan at all, lets the upload go ahead.
        if (scan != null && (MatchStatus.Analyzing == scan.match_status
                    || MatchStatus.Offline == scan.match_status
                    || MatchStatus.Created == scan.match_status
                    || MatchStatus.RetryFailedUpload == scan.match_status) // Scan must be analyzed before we can add personal note.
        ) {
            return Result.retry()
        }

        val body = PersonalNoteUserVintageBody(note)
        if (null == userVintage.getId()) {
            // A price is sent only when a local price exists, and labelId is null when there is no
            // scan.
            val price: Price? = if (userVintage.local_price != null) {
                Price(userVintage.local_price)
            } else {
                null
            }
            val labelId = scan?.id
            val userId = ApiClient.getUserId().toLong()
            val vintageId = userVintage.vintage_id.toLong()

            val body_wine = AddWineBody(
                userVintage.place, labelId, price, userVintage.personal_note
            )

            val response = restInterface.addWine(
                userId, vintageId, body_wine
            ).execute()
            // On failure nothing is saved locally and the work is retried.
            if (response.isSuccessful) {
                // The returned record takes the local row's id, local review and drinking window,
                // so these fields are in place when UserVintageUtils.save stores it.
                val userVintageBackend = response.body() as UserVintageBackend?
                if (userVintageBackend != null) {
                    userVintageBackend.setLocal_id(localVintageId)
                }
                if (userVintageBackend != null) {
                    userVintageBackend.setLocal_review(userVintage.local_review)
                }
                if (userVintageBackend != null) {
                    userVintageBackend.setDrinkingWindow(
                        userVintage.drinkingWindow
                    )
                }
                UserVintageUtils.save(userVintageBackend)
                userVintage.refresh()
                // Listeners are told by local id, the key that identified this row before it had a
                // server id.
                EventBus.getDefault().post(
                    LocalUserVintageUpdatedEvent(userVintage.local_id.toLong())
                )
            } else {
                return Result.retry()
            }
        } else {
            // An unsuccessful response retries the work; VintageUpdatedEvent is posted on success.
            val noteResponse = restInterface.personalNoteUserVintage(userVintage.getId().toLong(), body).execute()
            if (!noteResponse.isSuccessful) {
                return Result.retry()
            }
            postEvent(VintageUpdatedEvent())
        }

        return successResult()
    }

    companion object {
        @JvmStatic
        fun enqueue(context: Context, userVintage: UserVintage) {
            val requestBuilder = WorkRequestBuilder(AddPersonalNoteWorker::class.java)
            requestBuilder.workerName = "queue_1"
            requestBuilder.addInput(userVintage)
            System.currentTimeMillis()
            val workerRequest = requestBuilder.build()

            // The unique-work name is the request's first tag. APPEND queues this request after
            // any unfinished work with that name, so successive note uploads run in order.
            WorkManagerImpl.getInstance(context)
                .beginUniqueWork(
                    workerRequest.tags.elementAt(0),
                    ExistingWorkPolicy.APPEND,
                    workerRequest
                )
                .enqueue()

            /* Notify UI about storing locally. */
            if (null != userVintage.getId()) {
                // The UI is notified right after enqueueing, not after the upload: vintages with a
                // server id through VintageUpdatedEvent, local-only ones through their local id.
                EventBus.getDefault().post(VintageUpdatedEvent())
            } else {
                EventBus.getDefault().post(LocalUserVintageUpdatedEvent(userVintage.local_id.toLong()))
            }
        }
    }
}
