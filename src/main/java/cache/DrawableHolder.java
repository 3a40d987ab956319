package cache;

import android.graphics.drawable.Drawable;

import com.salesforce.android.knowledge.core.model.ArticleSummary;

/**
 * An article kept while the help center is minimized, with its own copy of the header icon.
 */
public final class DrawableHolder {
    public final ArticleSummary article;
    public final Drawable icon;

    public DrawableHolder(ArticleSummary article, Drawable icon) {
        this.article = article;
        this.icon = icon;
    }
}
