/*
 * Reloads the signed-in user's profile and roles from the server, saves them locally, then posts a
 * refresh event. The profile is not saved if a profile send was still unfinished when the fetch
 * began or was queued during it, so an older server copy does not replace a change that is still
 * being sent. The companion queues the job on a unique APPEND chain that requires a network
 * connection. It can do this directly or from an IO coroutine that also records the request id.
 */
package com.soltator.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.holders.AdapterRefreshEvent
import app.settings.ProfileSyncPreferenceListener
import com.soltator.CoreApplication
import com.soltator.startup.AnalysisInitializer
import network2.ApiClient
import user.util.UserUtils
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.UUID

class LoadUserSettingsWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {

    override fun performWork(): Result {
        // The profile listener is muted while the server's user is stored, and heard again after,
        // whatever the load's outcome.
        ProfileSyncPreferenceListener.updatingCountry = true
        try {
            // Only sends already finished before the fetch are recorded. For example, if send A
            // has finished and send B is running, only A is recorded. B blocks the save below even
            // if it ends during the fetch.
            val sentBefore = settingsSends().filter { it.state.isFinished }.map { it.id }
            val responseUser = restInterface.getUser(null).execute()
            val successful = responseUser.isSuccessful
            if (successful) {
                val user = responseUser.body()
                // Called with the body even when it is null, unless a profile send was queued since
                // the fetch began: the user's change is newer than this copy. Analysis is sent only
                // for a non-null user.
                if (settingsSends().all { it.id in sentBefore }) ApiClient.saveUser(user)
                if (user != null) {
                    AnalysisInitializer().sendUserAnalysis(applicationContext)
                }
            }
            // Roles are fetched whether or not the user load succeeded, and they are saved only on
            // success.
            val currencyRolesResponse = restInterface.getUserRoles(CoreApplication.getCurrentUserId()).execute()
            if (currencyRolesResponse.isSuccessful) {
                UserUtils.saveUserRoles(currencyRolesResponse.body())
            }
        } catch (e: IOException) {
            // An I/O failure ends the job without the refresh event, and the finally block still
            // unmutes the listener.
            return Result.failure()
        } finally {
            ProfileSyncPreferenceListener.updatingCountry = false
        }
        // This is posted after any run without an I/O error, even when both responses were
        // unsuccessful.
        EventBus.getDefault().post(AdapterRefreshEvent())
        return Result.success()
    }

    /** The profile's sends (privacy, settings' close, single settings), queued, running or ended. */
    private fun settingsSends() = listOf("queue_settings", "send_settings").flatMap { WorkManager.getInstance(applicationContext).getWorkInfosForUniqueWork(it).get() } +
        WorkManager.getInstance(applicationContext).getWorkInfosByTag(UpdateSettingsWorker::class.java.name).get()

    companion object {
        // Only enqueueLoadWithSync sets this, to the id of the request it queued most recently.
        @JvmField
        var queueUuid: UUID? = null

        @JvmStatic
        fun enqueueLoad(context: Context) {
            val inputData = Data.Builder()
            val constraints: Constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val loadUserSettingsRequest = OneTimeWorkRequest.Builder(LoadUserSettingsWorker::class.java)
                    .setConstraints(constraints)
                    .setInputData(inputData.build())
                    .addTag("queue_1")
                    .build()
            // Input is empty and a connection is required. APPEND on the first tag's chain runs
            // this after earlier unfinished work there.
            WorkManager
                    .getInstance(context)
                    .beginUniqueWork(
                            loadUserSettingsRequest.tags.elementAt(0),
                            ExistingWorkPolicy.APPEND,
                            loadUserSettingsRequest
                    )
                    .enqueue()
        }

        @JvmStatic
        fun enqueueLoadWithSync(context: Context, refreshCountriesOnly: Boolean) {
            val workManager = WorkManager
                    .getInstance(context)

            val inputData = Data.Builder()
            val constraints: Constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val loadUserSettingsRequest = OneTimeWorkRequest.Builder(LoadUserSettingsWorker::class.java)
                    .setConstraints(constraints)
                    .setInputData(inputData.build())
                    .addTag("queue_1")
                    .build()
            
            // The request is enqueued off the calling thread
            CoroutineScope(Dispatchers.IO).launch {
                // This is written on the IO thread, so a caller that reads it right after the
                // method returns may still see the previous id.
                queueUuid = loadUserSettingsRequest.id
                workManager.beginUniqueWork(loadUserSettingsRequest.tags.elementAt(0), ExistingWorkPolicy.APPEND, loadUserSettingsRequest).enqueue()
            }
            // The event is posted immediately, before the queued load has run, unless only
            // countries are being refreshed.
            if (!refreshCountriesOnly) {
                EventBus.getDefault().post(AdapterRefreshEvent())
            }
        }
    }
}
