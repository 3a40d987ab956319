/*
 * Keeps a FilterAdapter reference in the RecentSearchesListener role and adds no behaviour of its
 * own.
 */
package app.melraro.ui;

import explorer.filter.RecentSearchesAdapter;

public final class PopularSearchListener implements RecentSearchesAdapter.RecentSearchesListener {
    public final FilterAdapter adapter;

    public PopularSearchListener(FilterAdapter filterAdapter) {
        this.adapter = filterAdapter;
    }
}
