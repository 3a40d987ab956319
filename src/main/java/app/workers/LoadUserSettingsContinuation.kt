package app.workers

import android.content.Context
import com.soltator.workers.LoadUserSettingsWorker
import events.LoadUserSettingsFailedEvent
import t4.k_2
import t4.o_2
import t4.p_2
import u4.j_2

fun loadUserSettings(workRequest: k_2, context: Context, postFailureEventIfNoInternet: Boolean,
        workManager: p_2) {

    if (androidx.window.layout.d_2.s0()) {
        // Starting at RUNNING means nothing is enqueued unless a previous worker id is recorded
        // and its state is not RUNNING.
        var taskState = o_2.a_2.RUNNING
        LoadUserSettingsWorker.WORKER_UUID?.let {
            taskState = (workManager.e(it).get() as o_2).b
        }
        if (taskState != o_2.a_2.RUNNING) {
            // The id is stored before enqueueing, so the next call checks this request's state.
            LoadUserSettingsWorker.WORKER_UUID = workRequest.a
            System.currentTimeMillis()
            val enqueue = j_2.j(context).a(workRequest.c.elementAt(0),
                    t4.d_2.APPEND, workRequest)
            enqueue.G1()
        }
    } else {
        // The failure event is posted only when the caller asks for it.
        if (postFailureEventIfNoInternet) {
            d10.b_2.b().g(LoadUserSettingsFailedEvent())
        }
    }
}
