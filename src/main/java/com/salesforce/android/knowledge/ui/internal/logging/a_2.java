package com.salesforce.android.knowledge.ui.internal.logging;

import java.util.HashMap;
import java.util.Map;

import app.callbacks2.ResultCallback;

/**
 * The knowledge UI's analytics listener: each registered event name has a handler that makes its
 * telemetry line, which goes to the logger b while it is set.
 */
public final class a_2 implements ResultCallback {
    public final Map<String, f_2> handlers = new HashMap<>();
    public e_2 b;

    public void a(String eventName, f_2 handler) {
        handlers.put(eventName, handler);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(String eventName, HashMap data) {
        f_2 handler = handlers.get(eventName);
        e_2 logger = b;
        if (handler != null && logger != null) {
            logger.c(handler.a(data));
        }
    }
}
