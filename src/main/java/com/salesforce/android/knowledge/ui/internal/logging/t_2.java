package com.salesforce.android.knowledge.ui.internal.logging;

import android.os.SystemClock;

import java.util.Map;

/** Telemetry of the knowledge UI's user_navigate_back event; leaving an article adds how long it was read. */
public final class t_2 extends f_2 {
    public final w_2 tracker;

    public t_2(w_2 tracker, c_2 key, String instanceId) {
        super(key, instanceId, "user_navigate_back", "KNOWLEDGE_UI_DATA_KNOWLEDGE_FROM_SCENE", "KNOWLEDGE_UI_DATA_KNOWLEDGE_TO_SCENE");
        this.tracker = tracker;
    }

    @Override
    public String a(Map<String, Object> data) {
        String line = super.a(data);
        String articleId = tracker.articleId;
        long readFor = tracker.close(SystemClock.elapsedRealtime());
        return readFor < 0 ? line : line + " article_id=" + articleId + " read_ms=" + readFor;
    }
}
