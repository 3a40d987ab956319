// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served here.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.transport.TransportManager;

/**
 * The trace of the app's start; its events go out through the transport manager.
 */
public class AppStartTrace {
    public final TransportManager transportManager;

    public AppStartTrace(TransportManager transportManager) {
        this.transportManager = transportManager;
    }
}
