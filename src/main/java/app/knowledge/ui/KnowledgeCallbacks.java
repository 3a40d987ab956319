package app.knowledge.ui;

import android.graphics.drawable.Drawable;

import com.salesforce.android.knowledge.core.model.ArticleSummary;
import app.knowledge.model.Article;
import app.state.Stateful;

/**
 * Callbacks for interacting with the model through the user interface.
 */
interface KnowledgeCallbacks extends Stateful<HomeView> {

    /**
     * The home scene has entered the back stack.
     */
    void onLaunch();

    /**
     * The home screen has started.
     */
    void onStart();

    /**
     * Activating the home scene launches it.
     */
    @Override
    default void activate() {
        onLaunch();
    }

    /**
     * Returns true if currently connected.
     */
    boolean isConnected();

    /**
     * Reload all articles.
     */
    void reload();

    /**
     * Refresh current articles.
     */
    void refresh();

    /**
     * Toggle expand state of category.
     */
    void toggleCategory(Article category);

    /**
     * Returns true if category is expanded.
     */
    boolean isExpanded(Article category);

    /**
     * Open article summary.
     */
    void openSummary(ArticleSummary summary);

    /**
     * Get the icon associated with summary.
     */
    Drawable getSummaryIcon(ArticleSummary summary);

    /**
     * Show all articles of given category.
     */
    void showAllArticles(Article category);
}
