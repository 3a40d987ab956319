package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's launched event. */
public final class o_2 extends f_2 {
    public o_2(c_2 key, String instanceId) {
        super(key, instanceId, "launched");
    }
}
