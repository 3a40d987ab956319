package filters;

/**
 * A search screen whose results follow the typed query and the filters picked for it:
 * onQueryTextChange searches again for a new query, applyFilters opens the results of the current
 * filter selection.
 */
public interface FilterListener {
    void onQueryTextChange(String query);

    void applyFilters();
}
