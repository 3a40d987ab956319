package com.salesforce.android.knowledge.ui.internal.logging;

import java.util.HashMap;
import java.util.Map;

import app.callbacks2.ResultCallback;

/**
 * The knowledge UI's analytics listener: each registered event name has a handler that makes its
 * telemetry line, which goes to the logger while it is set.
 */
public final class KnowledgeEventRegistry implements ResultCallback {
    public final Map<String, EventTelemetry> handlers = new HashMap<>();
    public TelemetryLogger logger;

    public void register(String eventName, EventTelemetry handler) {
        handlers.put(eventName, handler);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(String eventName, HashMap data) {
        EventTelemetry handler = handlers.get(eventName);
        TelemetryLogger logger = this.logger;
        if (handler != null && logger != null) {
            logger.log(handler.line(data));
        }
    }
}
