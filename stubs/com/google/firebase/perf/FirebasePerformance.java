// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served here.
package com.google.firebase.perf;

/** The performance monitoring entry point; traces (Trace.create) log locally, so it holds no state. */
public class FirebasePerformance {
    private static volatile FirebasePerformance instance;

    private FirebasePerformance() {
    }

    public static FirebasePerformance getInstance() {
        if (instance == null) {
            synchronized (FirebasePerformance.class) {
                if (instance == null) {
                    instance = new FirebasePerformance();
                }
            }
        }
        return instance;
    }
}
