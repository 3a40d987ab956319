package knowledge.ui.category;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.j_2;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import analytics2.Analytics;
import app.task2.Task2;
import com.salesforce.android.knowledge.ui.KnowledgeScene;
import com.salesforce.android.knowledge.core.model.ArticleList;
import com.salesforce.android.knowledge.core.model.ArticleSummary;
import model.Category;
import model.CategoryListResponse;
import app.knowledge.icons.ArticleIconProvider;
import presentation.ArticleRequestCallback;
import base.ViewAttachable;
import request.ArticleListRequest;
import request.CategoryListRequest;
import ui.KnowledgeController;
import app.knowledge.model.Article;
import util.KnowledgeUtils;

public final class CategoryDetailPresenterImpl implements CategoryDetailPresenter {

    // External dependencies
    public final KnowledgeController container;

    // Current category
    public final Article category;

    // Current list of articles
    public List<ArticleSummary> articles = new LinkedList<>();
    public AbstractList<Article> categories = new LinkedList<>();

    // Whether the 'show more' item is shown
    public boolean hasMore = false;

    // The attached view.
    public CategoryDetailView view;

    // The article request interfaces
    public final ArticleListLoader articleLoader = new ArticleListLoader();
    public final CategoryListLoader categoryLoader = new CategoryListLoader();


    public CategoryDetailPresenterImpl(KnowledgeController container, Article currentCategory) {
        this.container = container;
        this.category = currentCategory;
    }

    /** Refresh data from the back end. */
    @Override
    public void refresh() {
        // Reloads both requests; each loader's callback calls updateView when it finishes.
        articleLoader.reload();
        categoryLoader.reload();
    }

    /** Load data from webservice..**/
    @Override
    public void onCategorySelected() {
        // Log analytics events
        Article category1 = this.category;
        // Runs on every selection, before the loads start.
        Analytics.track("KNOWLEDGE_UI_USER_SELECT_CATEGORY_DETAIL",
                "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", category1.label,
                "KNOWLEDGE_UI_DATA_CATEGORY_NAME", category1.name);

        // Update the list data.
        articleLoader.load();

        // Perform a category request.
        categoryLoader.load();
    }

    /**
     * Opens the article list for the current category.
     */
    @Override
    public void onShowMoreClicked() {
        // Transition to the article list
        container.sceneManager.openArticleList(category);
    }

    @Override
    public void onArticleClicked(ArticleSummary article) {
        container.sceneManager.openArticleDetail(article);
    }

    @Override
    public Drawable getArticleDrawable(ArticleSummary item) {
        // Needs an attached view, because the view's context is used.
        return container.iconProvider.getIcon(view.getContext(), item);
    }

    @Override
    public void onCategoryClicked(Article category) {
        // A category with children opens another detail screen one level down. A leaf category
        // goes straight to its article list.
        if (category.childCount > 0) {
            // Push a new scene to represent this category.
            container.sceneManager.pushScene(KnowledgeScene.SCENE_CATEGORY_DETAIL,
                    new CategoryDetailPresenterImpl(container.sceneManager.dependencies, category));
        } else {
            // Open the article list.
            container.sceneManager.openArticleList(category);
        }

    }

    @Override
    public void onSearchClicked() {
        container.sceneManager.openSearch();
    }

    @Override
    public void onHomeClicked() {
        container.sceneManager.navigateBack();
    }

    @Override
    public void onDetach(ViewAttachable viewAttachable) {
        // Only the currently held view is cleared, so detaching an older view after a newer one
        // has attached leaves the newer one in place.
        if (viewAttachable == view) {
            view = null;
        }
    }

    @Override
    public void onAttach(ViewAttachable viewAttachable) {
        // Grab the current view.
        this.view = (CategoryDetailView) viewAttachable;

        // Set the header text.
        Article category = this.category;
        view.setHeaderText(category.label);

        // Do we have a starting category
        view.updateNavigationIcon(container.sceneManager.isAtHome());

        // Set the header image.
        Drawable drawable = ((ArticleIconProvider) category.iconProvider).getIcon(view.getContext(), category);
        // A null icon leaves the current header image unchanged.
        if (drawable != null) {
            view.setHeaderImage(drawable);
        }

        // Update the view.
        updateView();
    }

    public void updateView() {
        // Drop out if theres no attached view.
        if (view == null) {
            return;
        }

        // Have we fetched the article data yet.  We're just checking we got *A* response, not
        // verifying that we have any data.
        final boolean fetchedArticles = articleLoader.task != null && articleLoader.task.isComplete();

        // Have we fetched the category data yet (we're just assessing whether we have received data, not whether we have anything to show).
        // fetchedCategories is only true if fetchedArticles is also true.
        final boolean fetchedCategories = fetchedArticles && (categoryLoader.task != null && categoryLoader.task.isComplete());

        // Did a request fail.
        final boolean hasError = articleLoader.hasError() || categoryLoader.hasError();

        // Have we got any data.
        final boolean noArticles = articles.isEmpty() && categories.isEmpty();

        // Current category
        Article category = this.category;

        // An error from either loader wins over any data already loaded. If nothing has loaded and
        // both requests are still pending, no branch runs and the view keeps its current state.
        // The page-load analytics call can run once for each loader that completes.
        if (hasError) {
            // Show the error state.
            view.setState(3);

            KnowledgeUtils.updateAnalyticsForPageLoad(category.label, category.name);
        } else if (noArticles && fetchedCategories) {
            // We haven't loaded anything /and/ we got a response
            view.setState(2);

            KnowledgeUtils.updateAnalyticsForPageLoad(category.label, category.name);

        } else if (!noArticles) {
            // Set the list items
            view.setItems(articles, categories, hasMore);

            // We're showing the main ui.
            view.setState(1);

            // Fire off a pageview analytics event for this screen.
            KnowledgeUtils.updateAnalyticsForPageLoad(category.label, category.name);
        }
    }

    public final class ArticleListLoader extends ArticleRequestCallback {

        /**
         * {@inheritDoc}
         */
        @Override
        public Task2<ArticleList> createTask() {
            // Request the first page of articles in this category
            ArticleListRequest.Builder builder = new ArticleListRequest.Builder()
                    .setEnabled(view != null && !j_2.L(view.getContext()));
            builder.categoryGroupName = container.config.categoryGroupName;
            builder.categoryName = category.name;
            // Fetches only the first page of three articles. The rest are reached through the
            // 'show more' row.
            builder.pageNumber = 1;
            builder.setPageSize(3);
            return container.articleApi.fetchArticles(new ArticleListRequest(builder));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onResult(Task2 task, Object item) {
            ArticleList result = (ArticleList) item;
            articles = result.getArticles();
            // 'Show more' also appears when j_2.L holds for the view's context and the response
            // reports stored results.
            hasMore = result.hasMore()
                    || (view != null && j_2.L(view.getContext()) && result.hasMoreStored());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onComplete(Task2 task) {
            updateView();
        }

        @Override
        public void onError(Throwable throwable) {
            updateView();
        }
    }

    public final class CategoryListLoader extends ArticleRequestCallback {

        /**
         * {@inheritDoc}
         */
        @Override
        public Task2<CategoryListResponse> createTask() {
            // Request the child categories
            final CategoryListRequest.Builder builder = new CategoryListRequest.Builder(container.config.categoryGroupName, category.name)
                    .setEnabled(view != null && !j_2.L(view.getContext()));

            return container.articleApi.fetchCategories(new CategoryListRequest(builder));
        }


        @Override
        public void onResult(Task2 task, Object item) {
            CategoryListResponse result = (CategoryListResponse) item;

            Collection<Category> collection = result.getCategories();
            ArrayList<Article> list = new ArrayList<>(collection.size());
            for (Category child : collection) {
                // Each child is built with the current category's depth, passed unchanged.
                list.add(new Article(child, category.depth, container.iconProvider));
            }
            // The list is replaced as a whole rather than merged with earlier results.
            categories = list;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onComplete(Task2 task) {
            updateView();
        }

        @Override
        public void onError(Throwable throwable) {
            updateView();
        }
    }
}
