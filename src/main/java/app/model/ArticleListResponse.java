package app.model;

import java.util.List;

/**
 * One page of article search results.
 */
public interface ArticleListResponse {
    boolean isActive();

    List<ArticleSummaryinterface> getItems();

    /** Whether more results follow this page. */
    boolean isHasMore();
}
