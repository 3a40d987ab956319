/*
 * Loads the home screen's categories through a chain of requests and keeps the attached HomeView
 * in step with them. onAttach starts the group request. Its completion starts the category-list
 * request, whose result becomes colour-shaded Article objects and whose completion starts one
 * three-article request per category. Detail results are cached per category and shown when that
 * category is the single expanded one, held in selectedCategory. refreshState turns loader
 * progress, the category list and connectivity into a display state, and does nothing while no
 * view is attached; onDetach clears the view and cancels the list and detail loaders.
 */
package app.knowledge.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.j_2;
import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import analytics2.Analytics;
import presentation.ArticleRequestCallback;
import base.ViewAttachable;
import ui.KnowledgeController;
import knowledge.ui.category.CategoryDetailPresenterImpl;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.knowledge.core.model.ArticleList;
import com.salesforce.android.knowledge.core.model.ArticleSummary;
import model.Category;
import model.CategoryGroupResponse;
import model.CategoryListResponse;
import app.navigation2.SceneNavigator;
import request.ArticleListRequest;
import request.CategoryGroupRequest;
import request.CategoryListRequest;
import com.salesforce.android.knowledge.ui.KnowledgeScene;
import app.task2.Task2;
import app.knowledge.model.Article;
import viewmodel.EmptyArticleListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class HomePresenterImpl implements KnowledgeCallbacks {

    public static final ServiceLogger LOG = ServiceLogging.getLogger(HomePresenterImpl.class);

    /**
     * The container supplies the scene manager, the config with the category group name, the
     * article API and the icon provider used throughout.
     */
    public final KnowledgeController container;
    public final String rootCategoryName;
    public final ColorShader positionProvider;

    public final CategoryGroupLoader groupLoader = new CategoryGroupLoader();
    public final CategoryListLoader categoryListLoader = new CategoryListLoader();
    /**
     * Every detail loader started is kept here so onDetach can cancel it.
     */
    public final HashSet<CategoryDetailLoader> detailLoaders = new HashSet<>();
    /**
     * This holds either the fetched article list or an EmptyArticleListResponse after a failure,
     * so a missing key means the request has not finished.
     */
    public final HashMap<Article, ArticleList> detailsByCategory = new HashMap<>();

    public ArrayList<Article> categories = new ArrayList<>();
    public HomeView view;
    /**
     * Compared by reference, so at most one category counts as expanded, and null means none.
     */
    public Article selectedCategory;

    public HomePresenterImpl(@NonNull Builder builder) {
        container = builder.container;
        rootCategoryName = builder.rootCategoryName;
        positionProvider = builder.positionProvider;
    }

    @Override
    public void onLaunch() {
        Analytics.track("KNOWLEDGE_UI_USER_LAUNCH");
    }

    @Override
    public void onStart() {
        // no-op
    }

    @Override
    public void refresh() {
        // The home close button routes here, and it closes the whole container rather than
        // reloading.
        container.close();
    }

    @Override
    public void reload() {
        // The home search button routes here and opens the search scene.
        container.sceneManager.openSearch();
    }

    @Override
    public void openSummary(@NonNull ArticleSummary articleSummary) {
        container.sceneManager.openArticleDetail(articleSummary);
    }

    @Override
    public void onAttach(@NonNull ViewAttachable view) {
        // The cast fails for a view that is not a HomeView. Loading starts after the view is
        // stored, because the loaders' callbacks read it.
        this.view = (HomeView)view;

        // Start category loaders
        groupLoader.load();

        // Track view loaded
        Analytics.track("KNOWLEDGE_UI_RESPONSE_LOADED_SUPPORT_HOME_VIEW",
            "KNOWLEDGE_UI_DATA_CATEGORY_GROUP_NAME", container.config.categoryGroupName,
            "KNOWLEDGE_UI_DATA_ROOT_CATEGORY_NAME", rootCategoryName);
    }

    @Override
    public void onDetach(@NonNull ViewAttachable view) {
        // With view null, refreshState returns at once, so late loader callbacks cannot touch a
        // destroyed fragment.
        this.view = null;
        categoryListLoader.cancel();
        for (CategoryDetailLoader loader : detailLoaders) {
            loader.cancel();
        }
    }

    @Override
    public boolean isConnected() {

        // Without a view there is no context to check, so report offline.
        boolean offline;
        // With a view attached, this returns whatever j_2.L returns for its context. Without one,
        // it returns false.
        if (view != null) {
            offline = !j_2.L(view.getContext());
        } else {
            offline = true;
        }

        return !offline;
    }

    @Override
    public boolean isExpanded(@NonNull Article category) {
        return (category == selectedCategory);
    }

    /**
     * Needs an attached view. For example, if A is expanded and B is tapped, A collapses first,
     * then B expands, so only one article list is ever inserted. Tapping B again just collapses it
     * and clears the selection.
     */
    @Override
    public void toggleCategory(@NonNull Article category) {

        // Track clicking category
        Analytics.track("KNOWLEDGE_UI_USER_SELECT_CATEGORY_HEADER",
            "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", category.label,
            "KNOWLEDGE_UI_DATA_CATEGORY_NAME", category.name);

        // It's this category
        if (category == selectedCategory) {

            // Collapse
            view.collapseCategory(category);
            selectedCategory = null;

            // Track collapsing category
            Analytics.track("KNOWLEDGE_UI_RESPONSE_COLLAPSED_CATEGORY_HEADER",
                "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", category.label,
                "KNOWLEDGE_UI_DATA_CATEGORY_NAME", category.name);

        } else {

            // Collapse existing category
            if (selectedCategory != null) {
                // Collapsing first removes the old article list row, so expandCategory then finds
                // the new category at its plain position.
                view.collapseCategory(selectedCategory);

                // Track collapsing category
                Analytics.track("KNOWLEDGE_UI_RESPONSE_COLLAPSED_CATEGORY_HEADER",
                    "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", selectedCategory.label,
                    "KNOWLEDGE_UI_DATA_CATEGORY_NAME", selectedCategory.name);
            }

            // Expand new category
            view.expandCategory(category, detailsByCategory.get(category));
            selectedCategory = category;

            // Track expanding category
            Analytics.track("KNOWLEDGE_UI_RESPONSE_EXPANDED_CATEGORY_HEADER",
                "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", category.label,
                "KNOWLEDGE_UI_DATA_CATEGORY_NAME", category.name);
        }
    }

    @Override
    public void showAllArticles(@NonNull Article category) {
        // A category with child categories opens the category detail scene, as a child category
        // does in CategoryDetailPresenterImpl.onCategoryClicked. A leaf category goes straight to
        // its article list.
        if (category.childCount > 0) {
            SceneNavigator navigator = container.sceneManager;
            CategoryDetailPresenterImpl detailPresenter =
                new CategoryDetailPresenterImpl(navigator.dependencies, category);
            navigator.pushScene(KnowledgeScene.SCENE_CATEGORY_DETAIL, detailPresenter);
        } else {
            container.sceneManager.openArticleList(category);
        }
    }

    @Override
    public Drawable getSummaryIcon(@NonNull ArticleSummary summary) {
        // Needs an attached view for its context.
        return container.iconProvider.getIcon(view.getContext(), summary);
    }

    public void refreshState() {

        if (view == null) {
            return;
        }

        final boolean isOffline = !isConnected();

        // With no categories, a loader still running leaves every branch false, so the current
        // panel stays unchanged.
        boolean isLoading = groupLoader.isLoading() || categoryListLoader.isLoading();

        // No categories while online, show the error UI
        if (!isLoading && categories.isEmpty() && !isOffline) {
            // For example, with loaders finished, no categories and a connection, this shows the
            // error panel (3), while the same case offline shows the network-error panel (4).
            view.showState(3);
            Analytics.track("KNOWLEDGE_UI_RESPONSE_LAUNCHED");
        }

        // No categories while offline, show the network error UI
        else if (!isLoading && categories.isEmpty() && isOffline) {
            view.showState(4);
            Analytics.track("KNOWLEDGE_UI_RESPONSE_LAUNCHED");
        }

        // We've loaded the list of categories, render them.
        else if (!categories.isEmpty()) {
            view.setCategories(categories);
            view.showState(1);

            // There's a category expanded
            if (selectedCategory != null) {
                // setCategories drops any inserted article list, so the expanded category is
                // expanded again, with its cached details if they exist.
                view.expandCategory(selectedCategory, detailsByCategory.get(selectedCategory));
            }
        }
    }

    /**
     * Fetches the categories under rootCategoryName in the configured group, with the request's
     * enabled flag true only when a view is attached and j_2.L returns false for its context.
     */
    public final class CategoryListLoader extends ArticleRequestCallback {

        @NonNull
        @Override
        public final Task2<CategoryListResponse> createTask() {
            final String categoryGroupName = container.config.categoryGroupName;
            return container.articleApi.fetchCategories(new CategoryListRequest(
                new CategoryListRequest.Builder(categoryGroupName, rootCategoryName)
                    .setEnabled(view != null && !j_2.L(view.getContext()))));
        }

        @Override
        public void onComplete(@NonNull Task2 task) {

            // Start loading category details
            for (Article category : categories) {
                // One loader is started for each category in the list as it stands at this point,
                // and each loader is kept so it can be cancelled.
                CategoryDetailLoader detailLoader = new CategoryDetailLoader(category);
                detailLoader.load();
                detailLoaders.add(detailLoader);
            }

            // Track launch response
            Analytics.track("KNOWLEDGE_UI_RESPONSE_LAUNCHED");

            // Update view state
            refreshState();
        }

        @Override
        public void onResult(@NonNull Task2 task, @NonNull Object result) {

            // Map the response categories to view categories with colors
            final List<Category> dataCategories = ((CategoryListResponse) result).getCategories();
            // Each category's position picks its colour; for three categories,
            // positionProvider.shade is called with 0, 1 and 2 in response order.
            final ArrayList<Article> viewCategories = new ArrayList<Article>(dataCategories.size());
            int index = 0;
            for (Category dataCategory : dataCategories) {
                final Article viewCategory = new Article(
                    dataCategory, positionProvider.shade(index), container.iconProvider);
                viewCategories.add(viewCategory);
                index += 1;
            }

            // Swap the new category list in
            categories = viewCategories;

            // Reflect updated content in the view
            refreshState();
        }

        @Override
        public void onError(@NonNull Throwable error) {

            // Reflect error state in the view
            refreshState();
        }
    }

    public final class CategoryGroupLoader extends ArticleRequestCallback {

        @NonNull
        @Override
        public final Task2<CategoryGroupResponse> createTask() {

            // Make request
            return container.articleApi.fetchCategoryGroups(new CategoryGroupRequest(
                new CategoryGroupRequest.Builder(container.config.categoryGroupName)
                    .setEnabled(view != null && !j_2.L(view.getContext()))));
        }

        @Override
        public void onComplete(@NonNull Task2 task) {

            // Start loading categories
            categoryListLoader.load();
        }

        @Override
        public void onResult(@NonNull Task2 task, @NonNull Object result) {
            // The group response itself is not used
        }

        @Override
        public void onError(@NonNull Throwable error) {

            // Log error
            LOG.log(5, CategoryGroupLoader.class.getSimpleName(),
                new Object[]{"Error submitting DataCategoryGroupRequest", error});

            // Reflect error state in the view
            refreshState();
        }
    }

    public final class CategoryDetailLoader extends ArticleRequestCallback {

        public final Article category;

        public CategoryDetailLoader(@NonNull Article category) {
            this.category = category;
        }

        @NonNull
        @Override
        public final Task2<ArticleList> createTask() {

            // Make the data request
            ArticleListRequest.Builder builder = new ArticleListRequest.Builder()
                .setEnabled(view != null && !j_2.L(view.getContext()));
            builder.categoryGroupName = container.config.categoryGroupName;
            builder.categoryName = category.name;
            builder.pageNumber = 1;
            builder.setPageSize(3);
            return container.articleApi.fetchArticles(new ArticleListRequest(builder));
        }

        @Override
        public void onComplete(@NonNull Task2 task) {
            // no-op
        }

        @Override
        public void onResult(@NonNull Task2 task, @NonNull Object result) {

            // Store the response against the category, and show it if its header is already expanded
            detailsByCategory.put(category, (ArticleList) result);
            if (category == selectedCategory) {
                refreshState();
            }
        }

        @Override
        public void onError(@NonNull Throwable error) {

            // Store an empty response for the category, and show it if its header is already expanded
            detailsByCategory.put(category, new EmptyArticleListResponse());
            if (category == selectedCategory) {
                refreshState();
            }
        }
    }

    public static final class Builder {

        public final KnowledgeController container;
        public final String rootCategoryName;
        /**
         * This has no constructor argument and must be set before the presenter is built, since
         * the category-list result calls shade on it.
         */
        public ColorShader positionProvider;

        public Builder(@NonNull KnowledgeController container,
                       @NonNull String rootCategoryName) {
            this.container = container;
            this.rootCategoryName = rootCategoryName;
        }
    }
}
