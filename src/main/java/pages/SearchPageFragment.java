package pages;

/**
 * A page of the search screen (SearchWineActivity's pager) that searches for the text typed into
 * the screen's search field.
 */
public interface SearchPageFragment {

    /** The search text settled on query: the page shows the results for it. */
    void refreshSearchView(String query);

    /** The search was submitted from the keyboard: the page runs its current query at once. */
    void onRequestSearch();
}
