/*
 * Adds one fixed "show all" row to a multi-view-type list. It inflates the show-all layout, and on
 * each bind it attaches a RecentSearchesShowAllClickListener that opens the recent searches
 * screen.
 */
package explorer.filter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.melraro.ui.FilterAdapter;

import com.soltator.wineexplorer.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

public final class ShowAllAdapter extends DataBinder {
    public ShowAllAdapter(FilterAdapter filterAdapter) {
        super(filterAdapter);
    }

    @Override  // binder.BaseBinder
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ShowAllViewHolder)viewHolder).itemView.setOnClickListener(new RecentSearchesShowAllClickListener(((ShowAllViewHolder)viewHolder)));
    }

    @Override  // binder.BaseBinder
    public final int getItemCount() {
        // Always exactly one row, so the bind ignores position.
        return 1;
    }

    @Override  // binder.BaseBinder
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ShowAllViewHolder(viewGroup);
    }

    public final class ShowAllViewHolder extends RecyclerView.ViewHolder {
        public ShowAllViewHolder(ViewGroup viewGroup) {
            // Defines no fields; its click listener needs only itemView.
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wine_explorer_recent_search_show_all, viewGroup, false));
        }
    }

}
