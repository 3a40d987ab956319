package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's loaded_article_list_view event. */
public final class j_2 extends f_2 {
    public j_2(c_2 key, String instanceId) {
        super(key, instanceId, "loaded_article_list_view", "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", "KNOWLEDGE_UI_DATA_CATEGORY_NAME");
    }
}
