package base;

import android.content.Context;

/**
 * A knowledge screen's view, as its presenter sees it.
 */
public interface ArticleViewBase {

    Context getContext();
}
