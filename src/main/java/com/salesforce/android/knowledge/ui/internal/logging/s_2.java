package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's loaded_article_detail_view event. */
public final class s_2 extends f_2 {
    public s_2(c_2 key, String instanceId) {
        super(key, instanceId, "loaded_article_detail_view", "KNOWLEDGE_UI_DATA_ARTICLE_ID", "KNOWLEDGE_UI_DATA_ARTICLE_TITLE");
    }
}
