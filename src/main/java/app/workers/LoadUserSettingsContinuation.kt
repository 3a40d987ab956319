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
        // Starting at RUNNING means nothing is enqueued unless a previous worker id is recorded
        // and its state is not RUNNING.
        var taskState = WorkInfo.State.RUNNING
        LoadUserSettingsWorker.WORKER_UUID?.let {
            taskState = (workManager.e(it).get() as WorkInfo).b
        }
        if (taskState != WorkInfo.State.RUNNING) {
            // The id is stored before enqueueing, so the next call checks this request's state.
            LoadUserSettingsWorker.WORKER_UUID = workRequest.a
            System.currentTimeMillis()
            val enqueue = WorkManagerImpl.getInstance(context).a(workRequest.c.elementAt(0),
                    androidx.work.ExistingWorkPolicy.APPEND, workRequest)
            enqueue.G1()
        }
    } else {
        // The failure event is posted only when the caller asks for it.
        if (postFailureEventIfNoInternet) {
            org.greenrobot.eventbus.EventBus.getDefault().post(LoadUserSettingsFailedEvent())
        }
    }
}
