package app.search;

import pages.SearchPageFragment;

/**
 * A page of the search screen's pager: it searches for the text typed into the screen's search
 * field. The screen hands the settled text to refreshSearchView, which runs the page's own text
 * search.
 */
public interface SearchTab extends SearchPageFragment {

    /** The search text changed to newText; the page searches for it. */
    void onQueryTextChange(String newText);

    @Override
    default void refreshSearchView(String query) {
        onQueryTextChange(query);
    }
}
