package app.knowledge.icons;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.knowledge.model.Article;

import com.salesforce.android.knowledge.ui.R;

/**
 * The icons of knowledge categories: one category icon, tinted white to stand on the category's
 * own colour.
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
}
