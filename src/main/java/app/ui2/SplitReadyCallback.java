package app.ui2;

import com.google.firebase.perf.metrics.Trace;

import io.split.android.client.events.SplitEventTask;

/**
 * Stops the SDK-ready trace once the Split client reports that it is ready.
 */
public final class SplitReadyCallback extends SplitEventTask {

    public final Trace trace;

    public SplitReadyCallback(long startTime, Trace trace) {
        this.trace = trace;
    }

    /**
     * Runs when the Split client reports ready. Stops the trace started in initialize, which
     * records the time to ready.
     */
    @Override
    public final void onPostExecution(io.split.android.client.SplitClient client) {
        long timeElapsed = System.currentTimeMillis();

        trace.stop();
    }

}
