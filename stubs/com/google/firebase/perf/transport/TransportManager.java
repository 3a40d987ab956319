// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served here.
package com.google.firebase.perf.transport;

import android.util.Log;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.PerfMetric;

/**
 * Sends performance events. No performance backend is reached: an event is logged at debug level.
 */
public class TransportManager {
    private static final String TAG = "FirebasePerformance";

    /** Sends the event built so far, tagged with the process state it was recorded in. */
    public void syncLog(PerfMetric.Builder builder, ApplicationProcessState appState) {
        PerfMetric metric = builder.build();
        Log.d(TAG, "Performance event logged (" + appState + "): " + (metric.getGaugeMetric() != null ? "gauges of session " + metric.getGaugeMetric().getSessionId() : "no gauges"));
    }
}
