/*
 * Names the loaded_article_list_view event and keeps only its category label and name, written as
 * category_label and category_name.
 */
package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's loaded_article_list_view event. */
public final class LoadedArticleListViewTelemetry extends EventTelemetry {
    public LoadedArticleListViewTelemetry(EventKey key, String instanceId) {
        super(key, instanceId, "loaded_article_list_view", "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", "KNOWLEDGE_UI_DATA_CATEGORY_NAME");
    }
}
