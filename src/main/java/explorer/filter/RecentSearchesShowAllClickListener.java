/*
 * Opens the full recent-searches screen. On click it starts RecentSearchesActivity with an
 * explicit intent built from the context of the holder's row view, which is the only thing the
 * holder is kept for.
 */
package explorer.filter;

import android.content.Intent;
import android.view.View;

import com.soltator.wineexplorer.activities.RecentSearchesActivity;

public final class RecentSearchesShowAllClickListener implements View.OnClickListener {
    public final ShowAllAdapter.ShowAllViewHolder holder;

    public RecentSearchesShowAllClickListener(ShowAllAdapter.ShowAllViewHolder showAllViewHolder) {
        this.holder = showAllViewHolder;
    }

    @Override
    public final void onClick(View view) {
        ShowAllAdapter.ShowAllViewHolder showAllViewHolder = this.holder;
        showAllViewHolder.itemView.getContext().startActivity(new Intent(showAllViewHolder.itemView.getContext(), RecentSearchesActivity.class));
    }
}
