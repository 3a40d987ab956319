// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served here.
package com.google.firebase.perf.v1;

/**
 * One CPU reading of the app's process: when it was taken and the user and system CPU time used
 * so far, in microseconds.
 */
public final class CpuMetricReading {
    private final long clientTimeUs;
    private final long userTimeUs;
    private final long systemTimeUs;

    public CpuMetricReading(long clientTimeUs, long userTimeUs, long systemTimeUs) {
        this.clientTimeUs = clientTimeUs;
        this.userTimeUs = userTimeUs;
        this.systemTimeUs = systemTimeUs;
    }

    public long getClientTimeUs() {
        return clientTimeUs;
    }

    public long getUserTimeUs() {
        return userTimeUs;
    }

    public long getSystemTimeUs() {
        return systemTimeUs;
    }
}
