// Stand-in for the Salesforce Knowledge SDK core (com.salesforce.service:knowledge-core), not served by any registry.
package com.salesforce.android.knowledge.core.model;

import java.util.Date;
import java.util.List;

/** A full article: title, last change and its body as named, typed sections. */
public interface ArticleDetails extends ArticleSummary {
    String getTitle();

    Date getLastModifiedDate();

    List<Section> getSections();

    interface Section {
        String getName();

        int getType();

        String getValue();
    }
}
