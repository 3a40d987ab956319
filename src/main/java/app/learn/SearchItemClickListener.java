package app.learn;

import android.view.View;

/**
 * OnClickListener class to handle clicks on list search entries
 */
public final class SearchItemClickListener implements View.OnClickListener {

    public final SearchHistoryAdapter.SearchSelectionListener listener;
    public final String query;

    public SearchItemClickListener(SearchHistoryAdapter.SearchSelectionListener listener, String query) {
        this.listener = listener;
        this.query = query;
    }

    /**
     * The listener must be a SearchLandingAdapter, or the cast throws. The section title is read from
     * the static field at click time, not from the adapter that bound this row.
     */
    @Override
    public void onClick(View v) {
        int indexInList = SearchHistoryAdapter.SearchHistoryViewHolder.DEFAULT_INDEX;
        String sectionTitle = SearchHistoryAdapter.sectionTitle;
        SearchLandingAdapter searchAdapter = (SearchLandingAdapter) listener;
        searchAdapter.listener.onSearchSelected(query, sectionTitle);
    }
}
