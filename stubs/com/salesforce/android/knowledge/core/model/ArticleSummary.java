// Stand-in for the Salesforce Knowledge SDK core (com.salesforce.service:knowledge-core), not served by any registry.
package com.salesforce.android.knowledge.core.model;

/** A knowledge article as listed: its id and title. */
public interface ArticleSummary {
    String getId();

    String getTitle();
}
