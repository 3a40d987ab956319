/*
 * Names the loaded_category_detail_view event and keeps only its category label and name values,
 * written as category_label and category_name.
 */
package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's loaded_category_detail_view event. */
public final class LoadedCategoryDetailViewTelemetry extends EventTelemetry {
    public LoadedCategoryDetailViewTelemetry(EventKey key, String instanceId) {
        super(key, instanceId, "loaded_category_detail_view", "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", "KNOWLEDGE_UI_DATA_CATEGORY_NAME");
    }
}
