package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_maximize event. */
public final class UserMaximizeTelemetry extends EventTelemetry {
    public UserMaximizeTelemetry(EventKey key, String instanceId) {
        super(key, instanceId, "user_maximize", "KNOWLEDGE_UI_DATA_ARTICLE_ID", "KNOWLEDGE_UI_DATA_ARTICLE_TITLE");
    }
}
