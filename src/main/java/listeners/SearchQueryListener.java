package listeners;

/**
 * A list that filters itself by the search text typed into its screen's search field.
 */
public interface SearchQueryListener {
    /**
     * The search text changed to newText; the list searches for it.
     */
    void onQueryTextChange(String newText);
}
