package app.search;

import android.os.Handler;
import android.os.Looper;

import pages.SearchPageFragment;

/**
 * A page of the search screen's pager: it searches for the text typed into the screen's search
 * field. The screen hands the settled text to refreshSearchView (from its debouncer's timer
 * thread), which runs the page's own text search on the main thread.
 */
public interface SearchTab extends SearchPageFragment {

    /** The search text changed to newText; the page searches for it. */
    void onQueryTextChange(String newText);

    @Override
    default void refreshSearchView(String query) {
        new Handler(Looper.getMainLooper()).post(() -> onQueryTextChange(query));
    }
}
