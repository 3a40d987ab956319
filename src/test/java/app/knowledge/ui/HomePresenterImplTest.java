/*
 * Drives the help-center home presenter with an in-memory article API and a recording view. The
 * fake API completes every task at once and logs each category and article request. The presenter
 * is built from a controller and a builder with root category "All", then attached to the fake
 * view. The first test checks the requests the attach sends out, the categories and last state the
 * view receives, and that expanding a category twice toggles its preview. The second test checks
 * that showing all of a category pushes the category-detail scene onto the controller's back
 * stack.
 */
package app.knowledge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.salesforce.android.knowledge.core.model.ArticleDetails;
import com.salesforce.android.knowledge.core.model.ArticleList;
import com.salesforce.android.knowledge.core.model.ArticleSummary;
import com.salesforce.android.knowledge.ui.KnowledgeScene;
import com.salesforce.android.knowledge.ui.KnowledgeUIConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.knowledge.model.Article;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import base.ViewAttachable;
import knowledge.core.ArticleApi;
import knowledge.core.CoreConfiguration;
import model.Category;
import model.CategoryGroupResponse;
import model.CategoryListResponse;
import request.ArticleListRequest;
import request.ArticleRequest;
import request.CategoryGroupRequest;
import request.CategoryListRequest;
import request.SearchRequest;
import ui.KnowledgeController;

/** The help center's home: it lists the root category's children and previews three articles of each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomePresenterImplTest {

    /**
     * A minimal article summary whose title is derived from its id, for example "Article Returns".
     */
    static final class Summary implements ArticleSummary {
        final String id;

        Summary(String id) {
            this.id = id;
        }

        @Override public String getId() { return id; }
        @Override public String getTitle() { return "Article " + id; }
    }

    /**
     * A single page that always reports that there is nothing more to load, so the presenter asks
     * for no further pages.
     */
    static final class Page implements ArticleList {
        final List<ArticleSummary> articles;

        Page(List<ArticleSummary> articles) {
            this.articles = articles;
        }

        @Override public List<ArticleSummary> getArticles() { return articles; }
        @Override public boolean hasMore() { return false; }
        @Override public boolean hasMoreStored() { return false; }
    }

    /** Answers at once: two child categories of the root, and one article per category. */
    static final class KnowledgeBase implements ArticleApi {
        /**
         * The requests are kept in arrival order so that the test can check their fields after the
         * attach.
         */
        final List<CategoryListRequest> categoryRequests = new ArrayList<>();
        final List<ArticleListRequest> articleRequests = new ArrayList<>();

        @Override public String getSessionId() { return "session"; }
        @Override public String getBaseUrl() { return "https://help.example"; }
        /**
         * A configuration from a default builder; the test relies on nothing in it.
         */
        @Override public CoreConfiguration getConfiguration() { return new CoreConfiguration(new CoreConfiguration.Builder()); }

        @Override
        public Task2<CategoryGroupResponse> fetchCategoryGroups(CategoryGroupRequest request) {
            // The group is named after the request's group name and holds an empty category list.
            return TaskCompletionSource2.forResult(new CategoryGroupResponse(request.categoryGroupName, "Help", Collections.<Category>emptyList()));
        }

        @Override
        public Task2<CategoryListResponse> fetchCategories(CategoryListRequest request) {
            categoryRequests.add(request);
            // Always the same two children, whatever the request's category, in this order:
            // Shipping, then Returns.
            return TaskCompletionSource2.forResult(new CategoryListResponse(Arrays.asList(
                    new Category("Shipping", "Shipping", 0), new Category("Returns", "Returns", 2))));
        }

        @Override
        public Task2<ArticleList> fetchArticles(ArticleListRequest request) {
            articleRequests.add(request);
            // The request's category name becomes the summary id, so a preview can be traced back
            // to its category: for Returns the id is "Returns".
            return TaskCompletionSource2.<ArticleList>forResult(new Page(Collections.<ArticleSummary>singletonList(new Summary(request.categoryName))));
        }

        /**
         * Searching and opening an article are not used here, so empty tasks are enough.
         */
        @Override public Task2<ArticleList> searchArticles(SearchRequest request) { return TaskCompletionSource2.forEmpty(); }
        @Override public Task2<ArticleDetails> fetchArticle(ArticleRequest request) { return TaskCompletionSource2.forEmpty(); }
    }

    /**
     * Records what the presenter pushes to the view, so the test can read it afterwards.
     */
    static final class HomeScreen extends ViewAttachable implements HomeView {
        List<Article> categories = new ArrayList<>();
        final List<Integer> states = new ArrayList<>();
        Article expanded;
        ArticleList expandedArticles;

        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        /**
         * A copy, so later changes to the presenter's list do not alter what was shown.
         */
        @Override public void setCategories(List<Article> categories) { this.categories = new ArrayList<>(categories); }
        /**
         * Every state is appended, so the test can read the last one after the whole attach.
         */
        @Override public void showState(int state) { states.add(state); }
        @Override public void expandCategory(Article category, ArticleList articleList) { expanded = category; expandedArticles = articleList; }
        /**
         * Collapsing clears only the expanded category; expandedArticles keeps the last preview.
         */
        @Override public void collapseCategory(Article category) { expanded = null; }
    }

    @Test
    public void homeListsTheRootsCategoriesAndPreviewsTheirArticles() {
        KnowledgeBase knowledgeBase = new KnowledgeBase();
        // The configuration names the group "Support" and the root category "All"; the set is
        // empty and the last argument is null.
        KnowledgeController controller = new KnowledgeController(
                new KnowledgeUIConfiguration("Support", "All"), knowledgeBase, new HashSet<>(), null);
        HomePresenterImpl.Builder builder = new HomePresenterImpl.Builder(controller, "All");
        // The presenter reads the position provider from the builder, so it must be set before the
        // constructor runs.
        builder.positionProvider = new ColorShader(0xFF0070D2);
        HomePresenterImpl presenter = new HomePresenterImpl(builder);
        HomeScreen screen = new HomeScreen();

        // The attach starts the category fetch, which goes on to fetch the article previews.
        presenter.onAttach(screen);

        // The first category request asks for the root category named in the builder.
        assertEquals("All", knowledgeBase.categoryRequests.get(0).categoryName);
        assertEquals(2, screen.categories.size());
        assertEquals("Shipping", screen.categories.get(0).name);
        assertEquals("Returns", screen.categories.get(1).name);
        assertEquals(Integer.valueOf(1), screen.states.get(screen.states.size() - 1));
        // One preview request per category: the first page of three articles.
        assertEquals(2, knowledgeBase.articleRequests.size());
        // The group name of each preview request comes from the configuration, not from the
        // category.
        for (ArticleListRequest request : knowledgeBase.articleRequests) {
            assertEquals("Support", request.categoryGroupName);
            assertEquals(1, request.pageNumber);
            assertEquals(3, request.pageSize);
        }

        // Expanding a category shows its preview; expanding it again collapses it.
        Article returns = screen.categories.get(1);
        // The category object handed to the view is passed back, so assertSame can check identity.
        presenter.toggleCategory(returns);
        assertSame(returns, screen.expanded);
        assertEquals("Returns", screen.expandedArticles.getArticles().get(0).getId());
        // A second toggle on the same category collapses it.
        presenter.toggleCategory(returns);
        assertEquals(null, screen.expanded);
    }

    @Test
    public void showAllOfACategoryWithChildCategoriesOpensItsDetailScene() {
        // A fresh API and controller, so nothing is shared with the first test.
        KnowledgeController controller = new KnowledgeController(
                new KnowledgeUIConfiguration("Support", "All"), new KnowledgeBase(), new HashSet<>(), null);
        HomePresenterImpl.Builder builder = new HomePresenterImpl.Builder(controller, "All");
        builder.positionProvider = new ColorShader(0xFF0070D2);
        HomePresenterImpl presenter = new HomePresenterImpl(builder);
        HomeScreen screen = new HomeScreen();
        presenter.onAttach(screen);

        // Returns has two child categories; its shade, as every home category's, is an opaque colour.
        presenter.showAllArticles(screen.categories.get(1));

        // The scene on top of the back stack is the one the controller has just opened.
        assertEquals(KnowledgeScene.SCENE_CATEGORY_DETAIL, controller.sceneManager.backStack.peek().scene);
    }
}
