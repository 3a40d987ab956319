package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_maximize event. */
public final class h_2 extends f_2 {
    public h_2(c_2 key, String instanceId) {
        super(key, instanceId, "user_maximize", "KNOWLEDGE_UI_DATA_ARTICLE_ID", "KNOWLEDGE_UI_DATA_ARTICLE_TITLE");
    }
}
