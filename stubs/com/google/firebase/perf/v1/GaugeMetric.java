// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served here.
package com.google.firebase.perf.v1;

/**
 * The device gauges (CPU and memory readings) collected for one session.
 */
public final class GaugeMetric {
    private final String sessionId;

    public GaugeMetric(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
