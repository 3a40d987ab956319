// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served here.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.PerfMetric;

/** An event held back until the transport is ready, with the process state it was recorded in. */
public final class PendingPerfEvent {
    public final PerfMetric.Builder perfMetricBuilder;
    public final ApplicationProcessState appState;

    public PendingPerfEvent(PerfMetric.Builder perfMetricBuilder, ApplicationProcessState appState) {
        this.perfMetricBuilder = perfMetricBuilder;
        this.appState = appState;
    }
}
