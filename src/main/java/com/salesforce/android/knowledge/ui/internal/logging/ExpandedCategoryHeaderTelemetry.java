/*
 * Names the expanded_category_header event and keeps only its category label and name values,
 * written as category_label and category_name.
 */
package com.salesforce.android.knowledge.ui.internal.logging;

/** Telemetry of the knowledge UI's expanded_category_header event. */
public final class ExpandedCategoryHeaderTelemetry extends EventTelemetry {
    public ExpandedCategoryHeaderTelemetry(EventKey key, String instanceId) {
        super(key, instanceId, "expanded_category_header", "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", "KNOWLEDGE_UI_DATA_CATEGORY_NAME");
    }
}
