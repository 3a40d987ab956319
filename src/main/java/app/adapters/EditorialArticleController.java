package app.adapters;

import android.content.Context;

import adventure.ui.ChapterAdapter;
import androidx.fragment.app.FragmentManager;

import app.ui.EditorialArticleScrollHelper;
import chapters.ChapterClickHandler;
import com.facebook.k_2;
import com.soltator.activities.EditorialArticleActivity;
import com.soltator.activities.WinerySponsorshipActivity$Callback;
import app.ui2.SearchSource;
import pritaro.AdventureServiceProvider;

public final class EditorialArticleController extends ChapterAdapter {
    /**
     * Both constructors fix the screen source to EDITORIAL_ARTICLE. This one passes null as the
     * final argument where the other passes its String.
     */
    public EditorialArticleController(Context context, FragmentManager fragmentManager, k_2 facebookCallback, WinerySponsorshipActivity$Callback sponsorshipCallback, AdventureServiceProvider.Listener listener) {
        super(context, fragmentManager, SearchSource.EDITORIAL_ARTICLE, facebookCallback, sponsorshipCallback, listener, null);
    }

    public EditorialArticleController(EditorialArticleActivity editorialArticleActivity, FragmentManager fragmentManager, ChapterClickHandler chapterClickHandler, EditorialArticleScrollHelper editorialArticleScrollHelper, AdventureServiceProvider.Listener listener, String str) {
        super(editorialArticleActivity, fragmentManager, SearchSource.EDITORIAL_ARTICLE, chapterClickHandler, editorialArticleScrollHelper, listener, str);
    }
}
