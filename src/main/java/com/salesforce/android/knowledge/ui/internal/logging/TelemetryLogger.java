package com.salesforce.android.knowledge.ui.internal.logging;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import app.device.DeviceInfo;
import telemetry.TelemetryClient;

/**
 * The knowledge UI's telemetry logger: the event registry turns analytics events into lines, the lifecycle logger
 * logs the app's state; client is set while show() has it running, startedClient once it started.
 */
public final class TelemetryLogger {
    public static final ServiceLogger LOG = ServiceLogging.getLogger(TelemetryLogger.class);

    public final String instanceId;
    public final DeviceInfo.Builder deviceInfo;
    public final TelemetryClient.Builder telemetry;
    public final KnowledgeEventRegistry eventRegistry;
    public final LifecycleLogger lifecycleLogger;
    public TelemetryClient client;
    public TelemetryClient startedClient;

    public TelemetryLogger(String instanceId, LifecycleLogger lifecycleLogger, KnowledgeEventRegistry eventRegistry, DeviceInfo.Builder deviceInfo, TelemetryClient.Builder telemetry) {
        this.instanceId = instanceId;
        this.lifecycleLogger = lifecycleLogger;
        this.eventRegistry = eventRegistry;
        this.deviceInfo = deviceInfo;
        this.telemetry = telemetry;
    }

    /** Logs one event to the running client; without one the event is only written to the log. */
    public void log(Object event) {
        TelemetryClient client = this.client;
        if (client != null) {
            client.log(event);
        } else {
            LOG.log(ServiceLogging.LEVEL_DEBUG, "Telemetry not running, dropped: {}", event);
        }
    }
}
