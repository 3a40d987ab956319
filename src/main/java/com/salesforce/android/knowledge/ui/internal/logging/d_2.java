package com.salesforce.android.knowledge.ui.internal.logging;

import telemetry.TelemetryClient;

/** Once telemetry has started, the logger writes to that client. */
public final class d_2 implements TelemetryClient.StartListener {
    public final e_2 logger;

    public d_2(e_2 logger) {
        this.logger = logger;
    }

    @Override
    public void onStarted(TelemetryClient client) {
        logger.r = client;
    }
}
