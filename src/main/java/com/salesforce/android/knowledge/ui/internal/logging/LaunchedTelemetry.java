package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's launched event. */
public final class LaunchedTelemetry extends EventTelemetry {
    public LaunchedTelemetry(EventKey key, String instanceId) {
        super(key, instanceId, "launched");
    }
}
