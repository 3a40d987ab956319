// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served here.
package com.google.firebase.perf.metrics;

import android.util.Log;

import com.google.firebase.perf.util.Timer;

import java.util.HashMap;
import java.util.Map;

/**
 * A named timed trace with custom attributes. No performance backend is reached: a stopped trace logs its
 * name, duration and attributes at debug level.
 */
public class Trace {
    private static final String TAG = "FirebasePerformance";
    private static final int MAX_ATTRIBUTES = 5;

    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private Timer startTime;
    private long durationMicros = -1;

    private Trace(String name) {
        this.name = name;
    }

    public static Trace create(String traceName) {
        return new Trace(traceName);
    }

    public void start() {
        if (startTime != null) {
            Log.w(TAG, "Trace '" + name + "' has already started, should not start again!");
            return;
        }
        startTime = new Timer();
    }

    public void stop() {
        if (startTime == null) {
            Log.w(TAG, "Trace '" + name + "' has not been started so unable to stop!");
            return;
        }
        if (durationMicros >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already stopped, should not stop again!");
            return;
        }
        durationMicros = startTime.getDurationMicros();
        Log.d(TAG, "Trace '" + name + "' took " + durationMicros + "us " + attributes);
    }

    /**
     * Attributes are stored without the key and value length and character checks the real Trace
     * makes; only the limit of five attributes is kept.
     */
    public void putAttribute(String attribute, String value) {
        if (durationMicros >= 0) {
            Log.w(TAG, "Trace '" + name + "' has been stopped, can't set attribute " + attribute);
            return;
        }
        if (!attributes.containsKey(attribute) && attributes.size() >= MAX_ATTRIBUTES) {
            Log.w(TAG, "Exceeds max limit of number of attributes - " + MAX_ATTRIBUTES);
            return;
        }
        attributes.put(attribute, value);
    }

}
