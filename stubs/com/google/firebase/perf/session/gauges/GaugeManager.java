// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served here.
package com.google.firebase.perf.session.gauges;

import android.util.Log;

import com.google.firebase.perf.v1.ApplicationProcessState;

/**
 * Collects device gauges (CPU and memory) for a session. No performance backend is reached: a
 * flush logs the session and process state at debug level.
 */
public class GaugeManager {
    private static final String TAG = "FirebasePerformance";

    /** Sends the gauges collected so far for the session. */
    public void syncFlush(String sessionId, ApplicationProcessState appState) {
        Log.d(TAG, "Gauges flushed for session " + sessionId + " (" + appState + ")");
    }
}
