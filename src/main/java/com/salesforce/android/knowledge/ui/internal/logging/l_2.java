package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's loaded_more_articles event. */
public final class l_2 extends f_2 {
    public l_2(c_2 key, String instanceId) {
        super(key, instanceId, "loaded_more_articles", "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", "KNOWLEDGE_UI_DATA_CATEGORY_NAME");
    }
}
