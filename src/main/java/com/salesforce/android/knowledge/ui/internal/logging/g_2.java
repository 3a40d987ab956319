package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_minimize event. */
public final class g_2 extends f_2 {
    public g_2(c_2 key, String instanceId) {
        super(key, instanceId, "user_minimize", "KNOWLEDGE_UI_DATA_ARTICLE_ID", "KNOWLEDGE_UI_DATA_ARTICLE_TITLE");
    }
}
