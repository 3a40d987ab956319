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
            new Thread(new androidx.lifecycle.k_2(22, owner, this.context)).start();
        }
    }
}
