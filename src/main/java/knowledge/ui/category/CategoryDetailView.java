package knowledge.ui.category;

import android.graphics.drawable.Drawable;

import java.util.AbstractList;
import java.util.List;

import app.navigation.ToolbarIconListener;
import com.salesforce.android.knowledge.core.model.ArticleSummary;
import base.ArticleViewBase;
import app.knowledge.model.Article;

public interface CategoryDetailView extends ArticleViewBase, ToolbarIconListener {
    /**
     * Set the visible state: 0 loading, 1 list, 2 empty category, 3 error.
     */
    void setState(int state);

    /**
     * Set the header image.
     */
    void setHeaderImage(Drawable drawable);

    /**
     * Set the articles, the child categories and whether to show the 'show more' item.
     */
    void setItems(List<ArticleSummary> list, AbstractList<Article> categories, boolean showMore);

    /**
     * Set the header title.
     */
    void setHeaderText(String text);
}
