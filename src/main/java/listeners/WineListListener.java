package listeners;

/**
 * A screen that shows a wine list with a sort-and-filter bar above it.
 */
public interface WineListListener {
    /**
     * Hides the sort-and-filter bar when no filter is set and nothing is searched.
     */
    void hideSortAndFilterIfEmpty();

    /**
     * Shows the sort-and-filter bar.
     */
    void setSortAndFilterVisible();
}
