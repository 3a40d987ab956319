// Stand-in for the Salesforce Knowledge SDK core (com.salesforce.service:knowledge-core), not served by any registry.
package com.salesforce.android.knowledge.core.model;

import java.util.List;

/** One page of articles, and whether more pages exist on the server or in the local store. */
public interface ArticleList {
    List<ArticleSummary> getArticles();

    boolean hasMore();

    boolean hasMoreStored();
}
