/*
 * Opens a saved recent search when its row is clicked. It keeps the row's holder and the search,
 * and on click passes the holder's row context and that search to
 * WineExplorerFragment.startSearch.
 */
package explorer.filter;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.wineexplorer.fragments.WineExplorerFragment;

public final class RecentSearchClickListener implements View.OnClickListener {
    public final RecentSearchesAdapter.RecentSearchViewHolder holder;
    public final WineExplorerSearch search;

    public RecentSearchClickListener(RecentSearchesAdapter.RecentSearchViewHolder viewHolder, WineExplorerSearch search2) {
        this.holder = viewHolder;
        this.search = search2;
    }

    @Override
    public final void onClick(View v) {
        WineExplorerFragment.startSearch(this.holder.itemView.getContext(), this.search);
    }
}
