package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's expanded_category_header event. */
public final class q_2 extends f_2 {
    public q_2(c_2 key, String instanceId) {
        super(key, instanceId, "expanded_category_header", "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", "KNOWLEDGE_UI_DATA_CATEGORY_NAME");
    }
}
