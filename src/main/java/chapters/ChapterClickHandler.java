package chapters;

import adventure.ui.ChapterAdapter;

/**
 * The callbacks that a chapter's explore band reports to: the chapter adapter that holds the band
 * and the host that shows the adapter's list.
 */
public final class ChapterClickHandler implements ChapterAdapter.ChapterCallbacks {
    public final ChapterAdapter adapter;
    public final ChapterAdapter.ChapterHost host;

    public ChapterClickHandler(ChapterAdapter adapter, ChapterAdapter.ChapterHost host) {
        this.adapter = adapter;
        this.host = host;
    }
}
