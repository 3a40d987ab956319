package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_show_more_articles event. */
public final class k_2 extends f_2 {
    public k_2(c_2 key, String instanceId) {
        super(key, instanceId, "user_show_more_articles", "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", "KNOWLEDGE_UI_DATA_CATEGORY_NAME");
    }
}
