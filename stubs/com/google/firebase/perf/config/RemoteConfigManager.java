// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served here.
package com.google.firebase.perf.config;

import android.util.Log;

/**
 * Keeps when the performance settings were last fetched from Remote Config. A failed fetch clears
 * that time, so the next check fetches again.
 */
public class RemoteConfigManager {
    private static final String TAG = "FirebasePerformance";
    /** The fetch time when no fetch has succeeded yet. */
    public static final long FETCH_NEVER_HAPPENED_TIMESTAMP_MS = 0;

    private volatile long lastFetchTimestampMs = FETCH_NEVER_HAPPENED_TIMESTAMP_MS;

    /** A fetch (and activation) finished: its time is kept. */
    public void onFetchSucceeded(Boolean activated) {
        lastFetchTimestampMs = System.currentTimeMillis();
    }

    /** A fetch failed: it counts as never fetched. */
    public void onFetchFailed(Exception exception) {
        Log.w(TAG, "Remote Config fetch failed: " + exception);
        lastFetchTimestampMs = FETCH_NEVER_HAPPENED_TIMESTAMP_MS;
    }

    public long getLastFetchTimestampMs() {
        return lastFetchTimestampMs;
    }
}
