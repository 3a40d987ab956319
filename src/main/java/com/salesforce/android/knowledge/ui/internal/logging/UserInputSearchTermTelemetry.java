package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_input_search_term event. */
public final class UserInputSearchTermTelemetry extends EventTelemetry {
    public UserInputSearchTermTelemetry(EventKey key, String instanceId) {
        super(key, instanceId, "user_input_search_term", "KNOWLEDGE_UI_DATA_SEARCH_TERM");
    }
}
