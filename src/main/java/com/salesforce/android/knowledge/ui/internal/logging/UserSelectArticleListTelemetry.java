/*
 * Names the user_select_article_list event and keeps only its category label and name, written as
 * category_label and category_name.
 */
package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_select_article_list event. */
public final class UserSelectArticleListTelemetry extends EventTelemetry {
    public UserSelectArticleListTelemetry(EventKey key, String instanceId) {
        super(key, instanceId, "user_select_article_list", "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", "KNOWLEDGE_UI_DATA_CATEGORY_NAME");
    }
}
