/*
 * Writes the user_navigate_back line with its from and to scene values. When an article detail was
 * open, it appends that article's id and the milliseconds since it opened, then closes it in the
 * tracker.
 */
package com.salesforce.android.knowledge.ui.internal.logging;

import android.os.SystemClock;

import java.util.Map;

/** Telemetry of the knowledge UI's user_navigate_back event; leaving an article adds how long it was read. */
public final class UserNavigateBackTelemetry extends EventTelemetry {
    public final ArticleReadTracker tracker;

    public UserNavigateBackTelemetry(ArticleReadTracker tracker, EventKey key, String instanceId) {
        super(key, instanceId, "user_navigate_back", "KNOWLEDGE_UI_DATA_KNOWLEDGE_FROM_SCENE", "KNOWLEDGE_UI_DATA_KNOWLEDGE_TO_SCENE");
        this.tracker = tracker;
    }

    @Override
    public String line(Map<String, Object> data) {
        String line = super.line(data);
        // Taken before close(), which clears the id.
        String articleId = tracker.articleId;
        long readFor = tracker.close(SystemClock.elapsedRealtime());
        return readFor < 0 ? line : line + " article_id=" + articleId + " read_ms=" + readFor;
    }
}
