/*
 * Configures ChapterAdapter for editorial articles. Both constructors pass
 * SearchSource.EDITORIAL_ARTICLE and forward their other arguments in the same order. The first
 * passes null as the final string. The second takes the article activity as its context, passes
 * the scroll helper in the slot where the first passes its ChapterHost, and forwards the caller's
 * string.
 */
package app.adapters;

import android.content.Context;

import adventure.ui.ChapterAdapter;
import androidx.fragment.app.FragmentManager;

import app.ui.EditorialArticleScrollHelper;
import app.campaign.PriceUpdateListener;
import com.soltator.activities.EditorialArticleActivity;
import adventure.ui.ChapterAdapter.ChapterHost;
import app.ui2.SearchSource;
import pritaro.AdventureServiceProvider;

public final class EditorialArticleController extends ChapterAdapter {
    public EditorialArticleController(Context context, FragmentManager fragmentManager, PriceUpdateListener facebookCallback, ChapterHost sponsorshipCallback, AdventureServiceProvider.ServiceCallback listener) {
        super(context, fragmentManager, SearchSource.EDITORIAL_ARTICLE, facebookCallback, sponsorshipCallback, listener, null);
    }

    public EditorialArticleController(EditorialArticleActivity editorialArticleActivity, FragmentManager fragmentManager, PriceUpdateListener chapterClickHandler, EditorialArticleScrollHelper editorialArticleScrollHelper, AdventureServiceProvider.ServiceCallback listener, String str) {
        super(editorialArticleActivity, fragmentManager, SearchSource.EDITORIAL_ARTICLE, chapterClickHandler, editorialArticleScrollHelper, listener, str);
    }
}
