package com.salesforce.android.knowledge.ui.internal.logging;

import telemetry.TelemetryClient;

/** Once telemetry has started, the logger writes to that client. */
public final class TelemetryStartListener implements TelemetryClient.StartListener {
    public final TelemetryLogger logger;

    public TelemetryStartListener(TelemetryLogger logger) {
        this.logger = logger;
    }

    @Override
    public void onStarted(TelemetryClient client) {
        logger.startedClient = client;
    }
}
