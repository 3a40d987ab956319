package app.knowledge.icons;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.knowledge.model.Article;

import com.salesforce.android.knowledge.core.model.ArticleSummary;

import com.salesforce.android.knowledge.ui.R;

/**
 * The icons of knowledge categories and articles: one category icon, tinted white to stand on the
 * category's own colour, and one article icon.
 */
public final class ArticleIconProvider {

    /** A fresh copy of the category icon, so tinting it leaves other rows' icons alone. */
    public Drawable getIcon(Context context, Article category) {
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.knowledge_ic_category);
        if (icon == null) {
            return null;
        }
        icon = icon.mutate();
        icon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        return icon;
    }

    /** The icon of an article, a fresh copy for each row. */
    public Drawable getIcon(Context context, ArticleSummary article) {
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.knowledge_ic_article);
        return icon != null ? icon.mutate() : null;
    }
}
