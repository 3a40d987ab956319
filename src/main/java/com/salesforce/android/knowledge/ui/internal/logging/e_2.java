package com.salesforce.android.knowledge.ui.internal.logging;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import app.device.DeviceInfo;
import telemetry.TelemetryClient;

/**
 * The knowledge UI's telemetry logger. a and b build the device info and the telemetry client, c
 * turns analytics events into lines, d logs the app's state; p is the instance id, q the client
 * while show() has it running and r the client once started.
 */
public final class e_2 {
    public static final ServiceLogger x = ServiceLogging.getLogger(e_2.class);

    public final String p;
    public final DeviceInfo.Builder a;
    public final TelemetryClient.Builder b;
    public final a_2 c;
    public final b_2 d;
    public TelemetryClient q;
    public TelemetryClient r;

    public e_2(String instanceId, b_2 lifecycleLogger, a_2 eventRegistry, DeviceInfo.Builder deviceInfo, TelemetryClient.Builder telemetry) {
        this.p = instanceId;
        this.d = lifecycleLogger;
        this.c = eventRegistry;
        this.a = deviceInfo;
        this.b = telemetry;
    }

    /** Logs one event to the running client; without one the event is only written to the log. */
    public void c(Object event) {
        TelemetryClient client = q;
        if (client != null) {
            client.log(event);
        } else {
            x.log(ServiceLogging.LEVEL_DEBUG, "Telemetry not running, dropped: {}", event);
        }
    }
}
