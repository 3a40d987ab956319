package knowledge.core;

import com.salesforce.android.knowledge.core.model.ArticleDetails;
import com.salesforce.android.knowledge.core.model.ArticleList;

import app.task2.Task2;
import model.CategoryGroupResponse;
import model.CategoryListResponse;
import request.ArticleListRequest;
import request.ArticleRequest;
import request.CategoryGroupRequest;
import request.CategoryListRequest;
import request.SearchRequest;

/**
 * The help center's knowledge client: one session against the knowledge base, answering each
 * request with a task.
 */
public interface ArticleApi {

    String getSessionId();

    /** The address relative links and resources of articles resolve against. */
    String getBaseUrl();

    CoreConfiguration getConfiguration();

    Task2<CategoryGroupResponse> fetchCategoryGroups(CategoryGroupRequest request);

    Task2<CategoryListResponse> fetchCategories(CategoryListRequest request);

    Task2<ArticleList> fetchArticles(ArticleListRequest request);

    Task2<ArticleList> searchArticles(SearchRequest request);

    Task2<ArticleDetails> fetchArticle(ArticleRequest request);
}
