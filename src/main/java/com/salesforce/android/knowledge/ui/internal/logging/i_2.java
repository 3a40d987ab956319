package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_select_article_list event. */
public final class i_2 extends f_2 {
    public i_2(c_2 key, String instanceId) {
        super(key, instanceId, "user_select_article_list", "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", "KNOWLEDGE_UI_DATA_CATEGORY_NAME");
    }
}
