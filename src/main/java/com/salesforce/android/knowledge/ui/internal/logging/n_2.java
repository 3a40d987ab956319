package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_launch event. */
public final class n_2 extends f_2 {
    public n_2(c_2 key, String instanceId) {
        super(key, instanceId, "user_launch");
    }
}
