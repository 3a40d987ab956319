/*
 * Starts timing an article read each time its line is made. The article id from the data (an empty
 * string if absent) and the current elapsed time go to the tracker, which
 * UserNavigateBackTelemetry closes to report the read time.
 */
package com.salesforce.android.knowledge.ui.internal.logging;

import android.os.SystemClock;

import java.util.Map;

/** Telemetry of the knowledge UI's user_select_article_details event; starts the article's reading time. */
public final class UserSelectArticleDetailsTelemetry extends EventTelemetry {
    public final ArticleReadTracker tracker;

    public UserSelectArticleDetailsTelemetry(ArticleReadTracker tracker, EventKey key, String instanceId) {
        super(key, instanceId, "user_select_article_details", "KNOWLEDGE_UI_DATA_ARTICLE_ID", "KNOWLEDGE_UI_DATA_ARTICLE_TITLE");
        this.tracker = tracker;
    }

    @Override
    public String line(Map<String, Object> data) {
        Object articleId = data.get("KNOWLEDGE_UI_DATA_ARTICLE_ID");
        tracker.open(articleId != null ? articleId.toString() : "", SystemClock.elapsedRealtime());
        return super.line(data);
    }
}
