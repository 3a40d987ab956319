package web;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.salesforce.android.knowledge.core.model.ArticleDetails;
import com.salesforce.android.knowledge.ui.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import presentation.ArticleSceneSelector;
import presentation.ArticleSceneStore;

/**
 * How an article page looks: its text and link colours from the app's theme, the extra style
 * sheet and script, and the article fields that are never shown as sections.
 */
public final class ArticleStyler {

    /** Fields of an article that are its bookkeeping, not its content. */
    public static final Set<String> EXCLUDED_FIELDS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "Id", "Title", "UrlName", "Summary", "ArticleNumber", "ArticleType", "LastPublishedDate", "LastModifiedDate", "CreatedDate")));

    public final ArticleDetails details;
    public final int textColor;
    public final int linkColor;
    public final ArticleSceneStore cssSource;
    public final ArticleSceneSelector scriptSource;

    public ArticleStyler(Context context, ArticleDetails details, ArticleSceneStore cssSource, ArticleSceneSelector scriptSource) {
        this.details = details;
        this.textColor = ContextCompat.getColor(context, R.color.salesforce_brand_secondary);
        this.linkColor = ContextCompat.getColor(context, R.color.salesforce_brand_primary);
        this.cssSource = cssSource;
        this.scriptSource = scriptSource;
    }
}
