package viewmodel;

import java.util.Collections;
import java.util.List;

import com.salesforce.android.knowledge.core.model.ArticleList;
import com.salesforce.android.knowledge.core.model.ArticleSummary;

/**
 * An article page with no articles and nothing more to load, kept for a category whose request
 * failed.
 */
public final class EmptyArticleListResponse implements ArticleList {
    @Override
    public List<ArticleSummary> getArticles() {
        return Collections.emptyList();
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public boolean hasMoreStored() {
        return false;
    }
}
