/*
 * Names the user_select_category_detail event and keeps only its category label and name values,
 * written as category_label and category_name.
 */
package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's user_select_category_detail event. */
public final class UserSelectCategoryDetailTelemetry extends EventTelemetry {
    public UserSelectCategoryDetailTelemetry(EventKey key, String instanceId) {
        super(key, instanceId, "user_select_category_detail", "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", "KNOWLEDGE_UI_DATA_CATEGORY_NAME");
    }
}
