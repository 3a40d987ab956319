/*
 * Names the loaded_article_detail_view event and keeps only its article id and title values,
 * written as article_id and article_title.
 */
package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's loaded_article_detail_view event. */
public final class LoadedArticleDetailViewTelemetry extends EventTelemetry {
    public LoadedArticleDetailViewTelemetry(EventKey key, String instanceId) {
        super(key, instanceId, "loaded_article_detail_view", "KNOWLEDGE_UI_DATA_ARTICLE_ID", "KNOWLEDGE_UI_DATA_ARTICLE_TITLE");
    }
}
