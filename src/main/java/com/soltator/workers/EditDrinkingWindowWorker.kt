/*
 * Pushes a wine's locally edited drinking window to the server in a background job, then copies
 * the server's reply into the local database. Callers queue the job through enqueueSync or
 * enqueueUserVintage on one unique chain with the APPEND policy. performWork later reloads the
 * wine by its local id, so the stored row, not the enqueued object, supplies the years that are
 * sent. A wine known only locally is first created on the server and then given its window, while
 * a wine with a server id only has its window replaced.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.holders.IdParamO
import app.holders.VintagesRefreshEvent
import app.workers.WorkRequestBuilder
import com.soltator.databasemanager.othermodels.MatchStatus
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.requestbodies.AddWineBody
import com.soltator.requestbodies.EditDrinkingWindowBody
import com.soltator.requestbodies.Price
import com.soltator.restmanager.vivinomodels.UserVintageBackend
import soltator.database.DatabaseHelper
import network2.ApiClient
import app.ui2.UserVintageUtils
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

class EditDrinkingWindowWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    override fun performWork(): Result {
        val userVintageDao = daoSession.userVintageDao
        // The wine is reloaded from the database here, so edits saved after the job was queued are
        // the ones sent. A missing row ends the job in failure.
        val userVintage: UserVintage? = userVintageDao.load(getLong2("local_user_vintage_id"))
        if (userVintage != null) {
            var response: Response<UserVintageBackend>? = null
            val oldstartYear = userVintage.drinkingWindow.start_year
            val oldendYear = userVintage.drinkingWindow.end_year
            val oldScan = userVintage.labelScan
            // The label photo must be matched before the drinking window can be synced
            if (oldScan != null && (MatchStatus.Analyzing == oldScan.match_status || MatchStatus.Offline == oldScan.match_status
                            || MatchStatus.Created == oldScan.match_status || MatchStatus.RetryFailedUpload == oldScan.match_status)) {
                throw Throwable("Photo matching is still pending...")
            }
            // A null server id means the wine has not been created on the server yet. It is added
            // first, and the window call uses the new server id.
            if (userVintage.id == null) {
                var drinkingWindow: EditDrinkingWindowBody.DrikingWindow? = null
                val addWineBody = AddWineBody(userVintage.place, userVintage.labelScan?.id, userVintage.local_price?.let { Price(it) }, userVintage.personal_note)
                val responseUserVintage = restInterface.addWine(ApiClient.getUserId(), userVintage.vintage_id, addWineBody).execute()
                // If adding the wine fails, no window or event is sent and the job falls through
                // to failure.
                if (responseUserVintage.isSuccessful) {
                    val userVintageBackend = responseUserVintage.body()
                    if (userVintageBackend != null) {
                        drinkingWindow = EditDrinkingWindowBody.DrikingWindow(oldstartYear, oldendYear)
                        response = restInterface.drinkingWindowUserVintage(userVintageBackend.id, EditDrinkingWindowBody(drinkingWindow)).execute()
                    }

                    if (response!!.isSuccessful) {
                        val userVintageBackend = response.body()
                        // The server copy gets the local row's id before it is saved and the local
                        // review before it is updated. The local object is then refreshed to pick
                        // up the stored values.
                        userVintageBackend?.local_id = userVintage.local_id
                        UserVintageUtils.save(userVintageBackend)
                        userVintageBackend?.local_review = userVintage.local_review
                        userVintageBackend?.update()
                        userVintage.refresh()
                        postEvent(VintagesRefreshEvent())
                    }
                    // This is posted with the local id, and success is returned, even when the
                    // window call was unsuccessful.
                    EventBus.getDefault().post(IdParamO(userVintage.local_id))
                    return successResult()
                }
            } else {
                response = restInterface.drinkingWindowUserVintage(userVintage.id, EditDrinkingWindowBody(EditDrinkingWindowBody.DrikingWindow(oldstartYear, oldendYear))).execute()
                if (response.isSuccessful) {
                    val userVintageBackend = response.body()
                    if (userVintageBackend != null && userVintageBackend.drinking_window != null) {
                        // A new window object reuses the local window id and takes the years the
                        // server returned. The local copy then matches the server's answer rather
                        // than the request.
                        val window = com.soltator.databasemanager.vivinomodels.DrinkingWindow(userVintage.drinking_window_id)
                        window.start_year = userVintageBackend.drinking_window.start_year
                        window.end_year = userVintageBackend.drinking_window.end_year
                        userVintage.drinkingWindow = window
                        userVintage
                                .update()
                        postEvent(VintagesRefreshEvent())
                    }
                    // Success is reported even when the body or its window is null. Only an
                    // unsuccessful response reaches failure.
                    return successResult()
                }
            }
            return Result.failure()
        }
        return Result.failure()
    }

    object DrinkingWindowEnqueuer {
        @JvmStatic
        fun enqueueSync(context: Context, userVintage: UserVintage) {
            // The wine is saved first because the job reads it back from the database when it
            // runs.
            userVintage.update()
            val request = WorkRequestBuilder(EditDrinkingWindowWorker::class.java)
                    .addTag("queue_1")
                    .addInput(userVintage)
                    .build()
            // The unique-work name is the request's first tag. APPEND places this job after any
            // unfinished work with that name, so window edits are sent in order.
            WorkManager.getInstance(context).beginUniqueWork(request.tags.elementAt(0), ExistingWorkPolicy.APPEND, request).enqueue()
        }
    }

    companion object {
        @JvmStatic
        fun syncDrinkingWindow(context: Context, localVintage: UserVintage, userVintage: UserVintageBackend) {
            if (userVintage.vintage_id != null) {
                if (localVintage.drinkingWindow != null) {
                    if (userVintage.drinking_window != null) {
                        // Any differing year queues a push of the local window. For example, local
                        // 2020–2030 against server 2020–2028 differs in the end year, so 2020–2030
                        // is sent. A server copy with no window changes nothing.
                        if (localVintage.drinkingWindow.start_year != userVintage.drinking_window.start_year || localVintage.drinkingWindow.end_year != userVintage.drinking_window.end_year) {
                            DrinkingWindowEnqueuer.enqueueSync(context, localVintage)
                        }
                    }
                } else {
                    if (userVintage.drinking_window != null) {
                        // With no local window, the server's window is stored locally and
                        // attached, and the queued sync then sends those same years back.
                        DatabaseHelper.getDaoSession().drinkingWindowDao.insert(userVintage.drinking_window)
                        localVintage.drinkingWindow = userVintage.drinking_window
                        DrinkingWindowEnqueuer.enqueueSync(context, localVintage)
                    }
                }
            }
        }

        @JvmStatic
        fun enqueueUserVintage(context: Context, userVintage: UserVintage) {
            val request = WorkRequestBuilder(EditDrinkingWindowWorker::class.java)
                    .addTag("queue_1")
                    .addInput(userVintage)
                    .build()
            WorkManager.getInstance(context).beginUniqueWork(request.tags.elementAt(0), ExistingWorkPolicy.APPEND, request).enqueue()
            // A wine with a server id triggers a general vintages refresh, and a local-only wine
            // is announced by its local id.
            if (userVintage.id != null) EventBus.getDefault().post(VintagesRefreshEvent()) else EventBus.getDefault().post(IdParamO(userVintage.local_id))
        }
    }
}
