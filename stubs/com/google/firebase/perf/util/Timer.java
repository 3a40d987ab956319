// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served here.
package com.google.firebase.perf.util;

import android.os.SystemClock;

/** A point in time, kept as monotonic microseconds, from which durations are taken. */
public class Timer {
    private final long elapsedRealtimeMicros;

    public Timer() {
        elapsedRealtimeMicros = SystemClock.elapsedRealtimeNanos() / 1000L;
    }

    /** Microseconds from this timer until now. */
    public long getDurationMicros() {
        return getDurationMicros(new Timer());
    }

    /** Microseconds from this timer until the given one. */
    public long getDurationMicros(Timer end) {
        return end.elapsedRealtimeMicros - elapsedRealtimeMicros;
    }
}
