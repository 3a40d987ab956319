package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_close event. */
public final class UserCloseTelemetry extends EventTelemetry {
    public UserCloseTelemetry(EventKey key, String instanceId) {
        super(key, instanceId, "user_close");
    }
}
