/*
 * Loads one article's details and drives an attached ArticleDetailView through its title, header
 * image, rendering and state changes. onAttach binds the view and starts loadCallback, whose
 * createTask fetches the article through articleApi. onResult, onError and onComplete each record
 * their outcome and call updateView, which picks the state to show and returns early while no view
 * is attached. onDetach drops the view and resets the callback. Minimizing, navigation and link
 * opening are forwarded to the minimize controller, the scene manager or an ACTION_VIEW intent.
 */
package article.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.appcompat.widget.j_2;
import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import analytics2.Analytics;
import minimize.MinimizeController;
import cache.DrawableHolder;
import app.errors.MessageException;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.knowledge.core.model.ArticleDetails;
import com.salesforce.android.knowledge.core.model.ArticleSummary;
import presentation.ArticleRequestCallback;
import base.ViewAttachable;
import request.ArticleRequest;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import ui.KnowledgeController;

/**
 * This presenter is responsible for loading articles using the given provider.
 */
public final class ArticlePresenter implements ArticleActions {
    public static final ServiceLogger LOG = ServiceLogging.getLogger(ArticlePresenter.class);

    public final KnowledgeController components;
    public final ArticleSummary article;
    public final Marker placeholder;
    public final ArticleLoadCallback loadCallback = new ArticleLoadCallback();

    /**
     * This is null while detached. updateView and the render completion listener both check it,
     * because the fetch and the render finish later.
     */
    public ArticleDetailView view;
    /**
     * Null until the first successful result arrives.
     */
    public ArticleDetails details;
    public Drawable headerDrawable;
    /**
     * Set only in onError. updateView combines it with hasError to choose state 4 over state 3.
     */
    public boolean networkError;

    public ArticlePresenter(Dependencies deps) {
        components = deps.components;
        article = deps.article;
        placeholder = deps.marker;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onArticleSelected() {
        Analytics.track(
                "KNOWLEDGE_UI_USER_SELECT_ARTICLE_DETAILS",
                "KNOWLEDGE_UI_DATA_ARTICLE_ID", article.getId(),
                "KNOWLEDGE_UI_DATA_ARTICLE_TITLE", article.getTitle());
    }

    @Override
    public void onMinimize() {
        // Minimize this view, holding onto the state for easy navigation and re-entry.
        MinimizeController cache = components.minimizeController;
        // The header drawable is copied through its constant state and mutated, so the minimized
        // holder gets its own instance whose state changes do not affect the header image.
        Drawable icon = headerDrawable != null ? headerDrawable.getConstantState().newDrawable().mutate() : null;
        DrawableHolder holder = new DrawableHolder(article, icon);
        // When a view is already minimized, this call does nothing: the holder is discarded and no
        // analytics event is sent.
        if (!cache.viewManager.isMinimized()) {
            cache.minimizedArticle = holder;
            Analytics.track(
                    "KNOWLEDGE_UI_USER_MINIMIZE",
                    "KNOWLEDGE_UI_DATA_ARTICLE_ID", article.getId(),
                    "KNOWLEDGE_UI_DATA_ARTICLE_TITLE", article.getTitle());
            cache.viewManager.minimize();
        }
    }

    @Override
    public void onSearchClicked() {
        components.sceneManager.openSearch();
    }

    @Override
    public void onHomeClicked() {
        components.sceneManager.openHome();
    }

    @Override
    public void onDetach(ViewAttachable viewAttachable) {
        // Only the view currently held is cleared, but the load callback is reset on every detach.
        if ((ArticleDetailView) viewAttachable == view) {
            view = null;
        }
        loadCallback.reset();
    }

    @Override
    public void openArticle(ArticleSummary article) {
        // Notifies the parent that another article has been selected.
        components.sceneManager.openArticleDetail(article);
    }

    @Override
    public void openLink(Uri url) {
        // Null check on the marker dependency.
        placeholder.getClass();
        Intent linkIntent = new Intent(Intent.ACTION_VIEW, url);
        view.getContext().startActivity(linkIntent);
    }

    @Override
    public void onAttach(ViewAttachable viewAttachable) {
        // Attach the given view to this presenter and load the view.
        view = (ArticleDetailView) viewAttachable;
        // The icon may be null, in which case no header image is set and the app bar keeps its
        // state.
        headerDrawable = components.iconProvider.getIcon(view.getContext(), article);
        view.setTitle(article.getTitle());
        view.updateNavigationIcon(components.sceneManager.isAtHome());
        if (headerDrawable != null) {
            view.setHeaderImage(headerDrawable);
        }
        // Loading starts only after the view is set, so createTask can read the view's context.
        loadCallback.load();
    }

    public void updateView() {
        if (view == null) {
            return;
        }

        boolean isConnected = j_2.L(view.getContext());
        boolean isEmpty = details != null && details.getSections().isEmpty();

        // Branches are checked in priority order. An error with networkError gives state 4, any
        // other error gives 3, and loaded details with no sections give 2. Otherwise, loaded
        // details are rendered and switch to 1 when rendering completes, and with no details and
        // j_2.L false the view shows 4. In any remaining case the current state is left unchanged.
        if (loadCallback.hasError() && networkError) {
            view.showState(4);
        } else if (loadCallback.hasError()) {
            view.showState(3);
        } else if (isEmpty) {
            // No sections rendered, this is technically a successful load of no content.
            view.showState(2);
        } else if (details != null) {
            TaskCompletionSource2 listener = view.renderArticle(components, details);
            listener.addCompleteListener(new Task2.CompleteListener() {
                @Override
                public void onComplete(Task2<?> task) {
                    // The view may have been detached while the WebView was loading.
                    if (view != null) {
                        view.showState(1);
                    }
                }
            });
            listener.addFailureListener(new Task2.FailureListener() {
                @Override
                public void onFailure(Throwable error) {
                    LOG.log(2, "Error encountered loading WebView. {}", new Object[]{error.getLocalizedMessage()});
                }
            });
        } else if (!isConnected) {
            view.showState(4);
        }
    }

    /**
     * Marker dependency of the presenter.
     */
    public static final class Marker {
    }

    /**
     * Dependencies of the presenter.
     */
    public static final class Dependencies {
        public final KnowledgeController components;
        public final ArticleSummary article;
        public final Marker marker;

        public Dependencies(KnowledgeController componentFactory, ArticleSummary article, Marker marker) {
            this.components = componentFactory;
            this.article = article;
            this.marker = marker;
        }
    }

    public final class ArticleLoadCallback extends ArticleRequestCallback {
        @Override
        public Task2<ArticleDetails> createTask() {
            // Construct the article request.
            ArticleRequest request = new ArticleRequest(new ArticleRequest.ArticleRequestBuilder(article.getId())
                    .setEnabled(view != null && !j_2.L(view.getContext())));
            return components.articleApi.fetchArticle(request);
        }

        @Override
        public void onResult(Task2 task, Object content) {
            // Update the view with our received article details.
            details = (ArticleDetails) content;
            updateView();
        }

        @Override
        public void onError(Throwable e) {
            LOG.log(4, "Error fetching article details: {}", new Object[]{e.getMessage()});

            // Track network errors separately.
            boolean isNetworkError = (e instanceof MessageException);
            networkError = isNetworkError;
            updateView();
        }

        @Override
        public void onComplete(Task2 task) {
            Analytics.track(
                    "KNOWLEDGE_UI_RESPONSE_LOADED_ARTICLE_DETAIL_VIEW",
                    "KNOWLEDGE_UI_DATA_ARTICLE_ID", article.getId(),
                    "KNOWLEDGE_UI_DATA_ARTICLE_TITLE", article.getTitle());
            // The view is refreshed again after the load-complete event is logged.
            updateView();
        }
    }
}
