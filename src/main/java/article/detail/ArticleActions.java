package article.detail;

import android.net.Uri;

import com.salesforce.android.knowledge.core.model.ArticleSummary;
import app.navigation.ToolbarListener;

/**
 * Presenter-side contract for the article detail screen; the view forwards toolbar, minimize and
 * link events here.
 */
public interface ArticleActions extends ToolbarListener<ArticleDetailView> {

    /**
     * The presenter's scene was created.
     */
    void onCreate();

    /**
     * The user opened this article.
     */
    void onArticleSelected();

    /**
     * Activating the article scene opens its article.
     */
    @Override
    default void activate() {
        onCreate();
        onArticleSelected();
    }

    /**
     * User has requested this view to close, keep it minimized and preserve the state.
     */
    void onMinimize();

    /**
     * User clicked an article link, attempt to open it if possible.
     */
    void openArticle(ArticleSummary article);

    /**
     * User clicked a web link, open it if possible through the OS.
     */
    void openLink(Uri uri);
}
