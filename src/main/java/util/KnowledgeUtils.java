package util;

import analytics2.Analytics;

/**
 * Analytics helpers of the knowledge screens.
 */
public final class KnowledgeUtils {

    private KnowledgeUtils() {
    }

    /** Reports that a category's detail screen has shown its content (or its empty or error state). */
    public static void updateAnalyticsForPageLoad(String categoryLabel, String categoryName) {
        Analytics.track("KNOWLEDGE_UI_RESPONSE_LOADED_CATEGORY_DETAIL_VIEW",
                "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", categoryLabel,
                "KNOWLEDGE_UI_DATA_CATEGORY_NAME", categoryName);
    }
}
