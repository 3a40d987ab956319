package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_input_search_term event. */
public final class m_2 extends f_2 {
    public m_2(c_2 key, String instanceId) {
        super(key, instanceId, "user_input_search_term", "KNOWLEDGE_UI_DATA_SEARCH_TERM");
    }
}
