package app.search;

/**
 * The screen hosting a searchable list: told when the list's current filter leaves no rows and
 * when rows show again, so it can switch its empty-search state.
 */
public interface SearchModeListener {
    void onListEmpty();

    void onListNotEmpty();
}
