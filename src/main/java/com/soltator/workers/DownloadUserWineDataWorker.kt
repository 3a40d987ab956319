/*
 * Rebuilds the signed-in user's local wine library from the server. enqueue schedules a request
 * that needs a network connection, as unique work appended behind pending work of the same name.
 * performWork reads the user's vintage count, wipes the local wine tables in one transaction while
 * keeping rows still needed, and calls downloadVintages. downloadVintages fetches pages of 100
 * recursively, and each page is saved and its images prefetched on the shared executor. A progress
 * notification appears when the first page is full and is cancelled when the download ends or the
 * work stops.
 */
package com.soltator.workers

import app.analytics.AnalyticsTracker
import app.analytics.TrackerProvider
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import com.soltator.CoreApplication
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.restmanager.vivinomodels.UserVintageBackend
import org.greenrobot.eventbus.EventBus
import soltator.database.DatabaseHelper
import app.holders.StartupPrefs
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.util.ViewFinder
import app.ui2.NotificationIntents
import app.ui2.UriUtils
import app.ui2.UserVintageUtils
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import app.elbevik.ui.ActionRunnable
import androidx.work.impl.WorkManagerImpl
import soltator.web.app.R
import com.squareup.picasso.Picasso

open class DownloadUserWineDataWorker(context: Context, parameters: WorkerParameters) : ConnectedWorker(context, parameters) {

    companion object {
        @JvmField
        val executor: ExecutorService = Executors.newFixedThreadPool(5)

        @JvmStatic
        fun enqueue(context: Context) {
            val networkType = NetworkType.CONNECTED
            System.currentTimeMillis()
            val constraints = Constraints.Builder().setRequiredNetworkType(networkType).build()
            val inputData = Data.Builder().build()
            // The unique work name below is taken from the first element of this request's tag
            // set.
            val workRequest = OneTimeWorkRequest.Builder(DownloadUserWineDataWorker::class.java).setConstraints(constraints).setInputData(inputData).addTag("queue_user_vintage").build()
            val existingWorkPolicy = ExistingWorkPolicy.APPEND
            val workManager = WorkManagerImpl.getInstance(context)
            val tag = workRequest!!.tags
            // APPEND puts this download behind any pending work of the same name instead of
            // replacing it.
            workManager.enqueueUniqueWork(tag.elementAt(0), existingWorkPolicy, workRequest).result
        }

        @JvmStatic
        fun prefetchImages(backends: List<UserVintageBackend>) {
            // Each entry is saved for the current user before its image is fetched. The entry's
            // own image is preferred over the vintage's, and if there is neither, nothing is
            // fetched.
            for (backend in backends) {
                UserVintageUtils.saveBackend(backend, CoreApplication.getCurrentUserId(), true, false)
                if (backend.image != null && !TextUtils.isEmpty(backend.image!!.location)) {
                    val uri = Uri.parse(UriUtils.withHttpsScheme(backend.image!!.location))
                    // fetch only loads the image into Picasso's cache, with no target and no
                    // callback.
                    Picasso.get().load(uri).fetch(null)
                } else if (backend.vintage?.image != null && !TextUtils.isEmpty(backend.vintage!!.image!!.location)) {
                    val uri2 = Uri.parse(UriUtils.withHttpsScheme(backend.vintage!!.image!!.location))
                    Picasso.get().load(uri2).fetch(null)
                }
            }
            // The page is stored: the database-updated event reloads the wine lists.
            EventBus.getDefault().post(app.holders.DatabaseUpdatedEvent())
        }
    }

    val notificationManager: NotificationManager = applicationContext.getSystemService("notification") as NotificationManager
    val appComponent: AnalyticsTracker = (ViewFinder.find(applicationContext, TrackerProvider::class.java) as TrackerProvider).getTracker()

    final override fun onStopped() {
        // Cancels the progress notification, which downloadVintages posts under the same id.
        notificationManager.cancel(8475)
    }

    final override fun performWork(): Result {
        System.currentTimeMillis()
        // With no signed-in user nothing is downloaded, and StartupPrefs is posted at once.
        if (CoreApplication.getCurrentUserId() > 0) {
            var vintageCount = 0
            try {
                val response = restInterface.getUser(null).execute()
                if (response!!.isSuccessful) {
                    val userBackend = response.body() as UserBackend?
                    if (userBackend != null) {
                        // The count only scales progress: if getUser fails it stays 0, and every
                        // page then reports 100.
                        vintageCount = userBackend.statistics.user_vintages_count
                    }
                }
            } catch (e: IOException) {
                // the count stays 0
            }
            try {
                // In one transaction: a save in between the wipe's delete and its reinsert would
                // add a second row of an entry that the reinsert then brings back.
                daoSession.runInTx { clearTables() }
                downloadVintages(vintageCount, 0)
            } catch (e2: Exception) {
                // Any exception, including an IOException that downloadVintages rethrows, is
                // logged and recorded, and the work still returns success.
                FirebaseCrashlytics.getInstance().recordException(e2)
                Log.e("DownloadUserWineDataWorker", "Exception", e2)
            }
        } else {
            EventBus.getDefault().post(StartupPrefs())
        }
        return successResult()
    }

    // Wipes the local wine data but keeps the signed-in user's rows (the download refreshes them
    // in place, so they keep their local ids), the rows that the stored feed activities show and
    // the rows that belong to offline label scans
    fun clearTables() {
        val session = daoSession
        val me = arrayOf<Any>(CoreApplication.getCurrentUserId())
        try {
            // The LEFT JOIN keeps user vintages that have no label scan, so the user-id and
            // activity tests still apply to them.
            session.database.execSQL("CREATE TABLE USER_VINTAGE_TMP AS SELECT uv.* FROM USER_VINTAGE uv LEFT JOIN LABEL_SCAN ls ON uv.LOCAL_LABEL_ID = ls.LOCAL_ID WHERE ls.MATCH_STATUS = 'Offline' OR uv.USER_ID = ? OR uv.ID IN (SELECT OBJECT_ID FROM ACTIVITY WHERE OBJECT_TYPE = 'user_vintage')", me)
            // The rows are removed through the DAO and then copied back from the temporary table
            // unchanged, ids included.
            DatabaseHelper.getUserVintageDao2().deleteAll()
            session.database.execSQL("INSERT INTO USER_VINTAGE SELECT * FROM USER_VINTAGE_TMP")
        } catch (e: Exception) {
        }
        // This runs outside the try, so a table left over from a failed step cannot make the next
        // CREATE TABLE fail.
        session.database.execSQL("DROP TABLE IF EXISTS USER_VINTAGE_TMP")
        try {
            // Keeps only reviews of the user vintages kept above.
            session.database.execSQL("CREATE TABLE REVIEW_TMP AS SELECT r.* FROM REVIEW r JOIN USER_VINTAGE uv ON r.LOCAL_ID = uv.REVIEW_ID")
            DatabaseHelper.getReviewDao2().deleteAll()
            session.database.execSQL("INSERT INTO REVIEW SELECT * FROM REVIEW_TMP")
        } catch (e2: Exception) {
        }
        session.database.execSQL("DROP TABLE IF EXISTS REVIEW_TMP")
        // These tables are cleared, but for the vintages, wines, wineries and label scans of the
        // user vintages kept.
        session.database.execSQL("DELETE FROM VINTAGE WHERE ID NOT IN (SELECT VINTAGE_ID FROM USER_VINTAGE WHERE VINTAGE_ID IS NOT NULL)")
        // The IS NOT NULL filters matter: if the subquery returned a NULL, NOT IN would match no
        // row and nothing would be deleted.
        session.database.execSQL("DELETE FROM LABEL_SCAN WHERE LOCAL_ID NOT IN (SELECT LOCAL_LABEL_ID FROM USER_VINTAGE WHERE LOCAL_LABEL_ID IS NOT NULL)")
        // The order matters: wines are pruned after vintages and wineries after wines, so each
        // step sees only what the step before kept.
        session.database.execSQL("DELETE FROM WINE WHERE ID NOT IN (SELECT WINE_ID FROM VINTAGE WHERE WINE_ID IS NOT NULL)")
        session.database.execSQL("DELETE FROM WINERY WHERE ID NOT IN (SELECT WINERY_ID FROM WINE WHERE WINERY_ID IS NOT NULL)")
        // The raw SQL bypasses the DAOs, so cached entities are detached in case their rows are
        // gone.
        DatabaseHelper.getVintageDao2().detachAll()
        DatabaseHelper.getLabelScanDao2().detachAll()
        DatabaseHelper.getWineDao2().detachAll()
        DatabaseHelper.getWineryDao2().detachAll()
    }

    private fun endDownload() {
        // Cancels the progress notification and removes the "start_main_activity" preference.
        notificationManager.cancel(8475)
        preferences.edit().remove("start_main_activity").apply()
    }

    // Downloads the user vintages page by page, 100 at a time
    @Throws(IOException::class)
    fun downloadVintages(vintageCount: Int, lastOffset: Int) {
        // Once the worker is stopped no further page is requested; onStopped has already cancelled
        // the notification.
        if (!isStopped) {
            // Example: 250 vintages at offset 100 give (100 + 100) / 250 * 100 = 80 percent; a
            // count of 100 or less, including the 0 used when it is unknown, gives 100.
            if (vintageCount <= 100) {
                setProgress(100)
            } else {
                setProgress(((lastOffset + 100) / vintageCount.toFloat() * 100.0f).toInt())
            }
            val userVintagesResponse = try {
                restInterface.getUserVintages(lastOffset, 100).execute()
            } catch (e: IOException) {
                // endDownload runs only for later pages; the exception then reaches the catch in
                // performWork.
                if (lastOffset > 0) endDownload()
                throw e
            }
            if (userVintagesResponse!!.isSuccessful) {
                val userVintageBackends = userVintagesResponse.body() as MutableList<UserVintageBackend?>
                val size = userVintageBackends.size
                // The page is handed to the executor, so this call goes on without waiting for it
                // to be stored.
                executor.submit(Runnable { prefetchImages(userVintageBackends.filterNotNull()) })
                // The first page posts StartupPrefs straight away, and a full page of 100 means
                // more may follow, so the notification is shown.
                if (lastOffset == 0) {
                    EventBus.getDefault().post(StartupPrefs())
                    if (size == 100) {
                        val appContext = applicationContext
                        NotificationIntents.createChannels(appContext, notificationManager)
                        val icon = BitmapFactory.decodeResource(appContext.resources, R.mipmap.ic_launcher)
                        val notificationBuilder = NotificationCompat.Builder(appContext, appContext.getString(R.string.default_notification_channel_id))
                        notificationBuilder.setContentTitle(appContext.getString(R.string.downloading_your_wine_library))
                        notificationBuilder.setSmallIcon(R.drawable.ic_notification)
                        notificationBuilder.setLargeIcon(icon)
                        notificationBuilder.setProgress(0, 0, true)
                        notificationManager.notify(8475, notificationBuilder.build())
                        Handler(Looper.getMainLooper()).post(ActionRunnable(this, 9))
                        downloadVintages(vintageCount, size)
                    } else {
                        System.currentTimeMillis()
                        // A first page of fewer than 100 is the whole library, so the preference
                        // is removed directly and there is no notification to cancel.
                        preferences.edit().remove("start_main_activity").apply()
                    }
                } else if (size == 100) {
                    // A full page asks for the next offset and a short page ends the download: 200
                    // vintages take requests at 0, 100 and 200, and the last one returns nothing.
                    downloadVintages(vintageCount, lastOffset + size)
                } else {
                    endDownload()
                }
            } else if (lastOffset > 0) {
                // An error status on a later page ends the download; on the first page the method
                // just returns, without posting StartupPrefs.
                endDownload()
            }
        }
    }
}
