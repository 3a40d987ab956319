package app.ui2;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.perf.metrics.Trace;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Stops the trace on every completion, whether it succeeded or failed. Only a successful task
 * marks the config as fetched and starts the follow-up thread.
 */
public final class TraceStopListener implements OnCompleteListener {
    public final Trace trace;
    public final Context context;
    public final AppConfigManager owner;

    public TraceStopListener(AppConfigManager owner, Trace trace, Context context) {
        this.owner = owner;
        this.trace = trace;
        this.context = context;
    }

    @Override
    public final void onComplete(Task task) {
        trace.stop();
        if (task.isSuccessful()) {
            FirebaseRemoteConfig.getInstance().activate();
            // The decompiled follow-up thread (an R8 lambda, androidx.lifecycle.k_2 case 22) is
            // not mapped: nothing in the code says what it ran.
        }
    }
}
