/*
 * Enqueues the settings-loading request when the network is up, unless the request recorded in
 * LoadUserSettingsWorker.queueUuid is still running; offline, it may post a failure event instead.
 * That recorded id is shared by all calls, so each enqueue replaces it.
 */
package app.workers

import android.content.Context
import com.soltator.workers.LoadUserSettingsWorker
import events.LoadUserSettingsFailedEvent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl

fun loadUserSettings(workRequest: OneTimeWorkRequest, context: Context, postFailureEventIfNoInternet: Boolean,
        workManager: WorkManager) {

    if (app.ui.AppUtils.isNetworkConnected()) {
        // Starting at SUCCEEDED means the request is enqueued unless a previous worker id is recorded
        // and its state is RUNNING.
        var taskState = WorkInfo.State.SUCCEEDED
        LoadUserSettingsWorker.queueUuid?.let {
            // get() blocks until the WorkInfo future resolves.
            taskState = (workManager.getWorkInfoById(it).get() as WorkInfo).state
        }
        if (taskState != WorkInfo.State.RUNNING) {
            // Recorded before enqueueing so the next call checks this request's state.
            LoadUserSettingsWorker.queueUuid = workRequest.id
            System.currentTimeMillis()
            // The first tag names the unique chain; APPEND queues this request behind any
            // unfinished work with that name.
            val enqueue = WorkManagerImpl.getInstance(context).beginUniqueWork(workRequest.tags.elementAt(0),
                    androidx.work.ExistingWorkPolicy.APPEND, workRequest)
            enqueue.enqueue()
        }
    } else {
        if (postFailureEventIfNoInternet) {
            org.greenrobot.eventbus.EventBus.getDefault().post(LoadUserSettingsFailedEvent())
        }
    }
}
