/*
 * Loads the first page of a category's articles and shows them in an attached ArticleListFragment.
 * activate tracks the selection and starts the loader, and dispose cancels it. The loader's
 * createTask builds the request, onResult replaces the held articles, and onComplete or onError
 * redraws the view through showArticles. Because onAttach also calls showArticles, a view attached
 * before or after the load gets the current list and state.
 */
package article.list;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import com.salesforce.android.knowledge.core.model.ArticleList;
import com.salesforce.android.knowledge.core.model.ArticleSummary;

import adapters.ArticleListAdapter;
import analytics2.Analytics;
import app.knowledge.model.Article;
import app.state.Stateful;
import app.task2.Task2;
import base.ViewAttachable;
import presentation.ArticleRequestCallback;
import request.ArticleListRequest;
import ui.KnowledgeController;

/**
 * Presenter of a category's article list scene: opening the scene loads the first page of the
 * category's articles.
 */
public final class ArticleListPresenter implements Stateful<ViewAttachable>, ArticleListAdapter.Callbacks {

    public final KnowledgeController controller;
    public final Article category;
    public final ArticleListLoader loader = new ArticleListLoader();
    public final ArrayList<ArticleSummary> articles = new ArrayList<>();
    public boolean hasMore;
    public ViewAttachable view;

    public ArticleListPresenter(KnowledgeController controller, Article category) {
        this.controller = controller;
        this.category = category;
    }

    @Override
    public void activate() {
        Analytics.track("KNOWLEDGE_UI_USER_SELECT_ARTICLE_LIST",
                "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", category.label,
                "KNOWLEDGE_UI_DATA_CATEGORY_NAME", category.name);
        loader.load();
    }

    @Override
    public void dispose() {
        loader.cancel();
    }

    @Override
    public void onAttach(ViewAttachable view) {
        this.view = view;
        showArticles();
    }

    /** Opens a listed article. */
    @Override
    public void onArticleClick(ArticleSummary article) {
        controller.sceneManager.openArticleDetail(article);
    }

    @Override
    public Drawable getArticleIcon(ArticleSummary article) {
        // No icon while detached, since the icon provider needs the view's context.
        return view != null ? controller.iconProvider.getIcon(view.getContext(), article) : null;
    }

    /** Hands the loaded articles to the attached list, with the state they are in. */
    void showArticles() {
        // Only an ArticleListFragment can show the list; when another kind of view or no view is
        // attached, nothing is drawn.
        if (!(view instanceof ArticleListFragment)) {
            return;
        }
        ArticleListFragment list = (ArticleListFragment) view;
        list.setArticles(articles);
        // An error wins over loading, and loading wins over an empty result; for example, a failed
        // load still shows panel 3 and hides the list even when articles from an earlier result
        // are set.
        if (loader.hasError()) {
            list.showState(3);
        } else if (loader.isLoading()) {
            list.showState(0);
        } else {
            list.showState(articles.isEmpty() ? 2 : 1);
        }
    }

    @Override
    public void onDetach(ViewAttachable view) {
        // The identity check keeps a late detach of an old view from clearing a newer one.
        if (this.view == view) {
            this.view = null;
        }
    }

    public final class ArticleListLoader extends ArticleRequestCallback {

        @Override
        public Task2<ArticleList> createTask() {
            ArticleListRequest.Builder builder = new ArticleListRequest.Builder();
            builder.categoryGroupName = controller.config.categoryGroupName;
            builder.categoryName = category.name;
            // The scene asks for page 1 only.
            builder.pageNumber = 1;
            return controller.articleApi.fetchArticles(new ArticleListRequest(builder));
        }

        @Override
        public void onResult(Task2 task, Object result) {
            ArticleList list = (ArticleList) result;
            // Clearing first makes each result replace the held articles instead of adding to
            // them.
            articles.clear();
            articles.addAll(list.getArticles());
            hasMore = list.hasMore();
            Analytics.track("KNOWLEDGE_UI_RESPONSE_LOADED_ARTICLE_LIST_VIEW",
                    "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", category.label,
                    "KNOWLEDGE_UI_DATA_CATEGORY_NAME", category.name);
        }

        @Override
        public void onComplete(Task2<?> task) {
            showArticles();
        }

        @Override
        public void onError(Throwable error) {
            showArticles();
        }
    }
}
