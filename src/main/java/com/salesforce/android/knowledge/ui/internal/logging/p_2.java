package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_close event. */
public final class p_2 extends f_2 {
    public p_2(c_2 key, String instanceId) {
        super(key, instanceId, "user_close");
    }
}
