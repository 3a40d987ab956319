package com.salesforce.android.knowledge.ui.internal.logging;

import android.os.SystemClock;

import java.util.Map;

/** Telemetry of the knowledge UI's user_select_article_details event; starts the article's reading time. */
public final class r_2 extends f_2 {
    public final w_2 tracker;

    public r_2(w_2 tracker, c_2 key, String instanceId) {
        super(key, instanceId, "user_select_article_details", "KNOWLEDGE_UI_DATA_ARTICLE_ID", "KNOWLEDGE_UI_DATA_ARTICLE_TITLE");
        this.tracker = tracker;
    }

    @Override
    public String a(Map<String, Object> data) {
        Object articleId = data.get("KNOWLEDGE_UI_DATA_ARTICLE_ID");
        tracker.open(articleId != null ? articleId.toString() : "", SystemClock.elapsedRealtime());
        return super.a(data);
    }
}
