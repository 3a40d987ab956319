// Stand-in for the Salesforce Knowledge SDK UI (com.salesforce.service:knowledge-ui), not served by any registry.
package com.salesforce.android.knowledge.ui;

/** Which data category group the knowledge UI shows, starting from which root category. */
public class KnowledgeUIConfiguration {
    public final String categoryGroupName;
    public final String rootCategoryName;

    public KnowledgeUIConfiguration(String categoryGroupName, String rootCategoryName) {
        if (categoryGroupName == null || rootCategoryName == null) {
            throw new IllegalArgumentException("A data category group and a root data category are required");
        }
        this.categoryGroupName = categoryGroupName;
        this.rootCategoryName = rootCategoryName;
    }
}
