/*
 * Names the user_show_more_articles event and keeps only its category label and name, written as
 * category_label and category_name.
 */
package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_show_more_articles event. */
public final class UserShowMoreArticlesTelemetry extends EventTelemetry {
    public UserShowMoreArticlesTelemetry(EventKey key, String instanceId) {
        super(key, instanceId, "user_show_more_articles", "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", "KNOWLEDGE_UI_DATA_CATEGORY_NAME");
    }
}
