package knowledge.ui.category;

import android.graphics.drawable.Drawable;

import app.navigation.ToolbarListener;
import com.salesforce.android.knowledge.core.model.ArticleSummary;
import app.knowledge.model.Article;

/**
 * This is the main interface exposing behavior of the CategoryDetail Screen.
 */
public interface CategoryDetailPresenter extends ToolbarListener<CategoryDetailView> {

    /** Reload the category's articles and child categories from the back end. */
    void refresh();

    /** The category was opened: load its articles and child categories. */
    void onCategorySelected();

    /** Activating the category scene opens its category. */
    @Override
    default void activate() {
        onCategorySelected();
    }

    /**
     * Open the selected article.
     */
    void onArticleClicked(ArticleSummary item);

    /** Returns the drawable to show as the article thumbnail. **/
    Drawable getArticleDrawable(ArticleSummary item);

    /**
     * Show the next-level Category Detail screen for the selected category.
     */
    void onCategoryClicked(Article category);

    /** Open the article list for the current category **/
    void onShowMoreClicked();
}
