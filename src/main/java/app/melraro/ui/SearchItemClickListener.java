/*
 * Opens the saved search behind a tapped history row. It reads the row's current adapter position
 * at tap time and passes that search, with the adapter's activity, to
 * WineExplorerFragment.startSearch.
 */
package app.melraro.ui;

import android.view.View;

import com.soltator.wineexplorer.fragments.WineExplorerFragment;

public final class SearchItemClickListener implements View.OnClickListener {
    public final RecentSearchesAdapter adapter;
    public final RecentSearchesAdapter.RecentSearchViewHolder holder;

    public SearchItemClickListener(RecentSearchesAdapter recentSearchesAdapter, RecentSearchesAdapter.RecentSearchViewHolder recentSearchViewHolder) {
        this.adapter = recentSearchesAdapter;
        this.holder = recentSearchViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecentSearchesAdapter recentSearchesAdapter = this.adapter;
        int position = this.holder.getAdapterPosition();
        // A negative position (RecyclerView.NO_POSITION) means the holder is not bound to an item,
        // so the tap is ignored.
        if (position < 0) {
            return;
        }
        WineExplorerFragment.startSearch(recentSearchesAdapter.activity, recentSearchesAdapter.searches.get(position));
    }
}
