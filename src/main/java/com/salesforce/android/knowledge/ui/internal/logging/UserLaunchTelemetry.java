package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_launch event. */
public final class UserLaunchTelemetry extends EventTelemetry {
    public UserLaunchTelemetry(EventKey key, String instanceId) {
        super(key, instanceId, "user_launch");
    }
}
