package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_minimize event. */
public final class UserMinimizeTelemetry extends EventTelemetry {
    public UserMinimizeTelemetry(EventKey key, String instanceId) {
        super(key, instanceId, "user_minimize", "KNOWLEDGE_UI_DATA_ARTICLE_ID", "KNOWLEDGE_UI_DATA_ARTICLE_TITLE");
    }
}
