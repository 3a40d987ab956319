/*
 * Lists winery search results followed by one trailing footer row. Result rows use
 * WinerySearchViewHolder and get a WineryPickClickListener that returns the tapped winery to the
 * caller, while the footer uses WineryViewHolder. The wineries and searchText fields are public
 * and set from outside, so the caller must notify the adapter after changing them.
 */
package app.viewmodels;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Winery;

import java.util.Collections;
import java.util.List;

public final class WinerySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final AppCompatActivity activity;
    public final UserVintage      vintage;

    public List<Winery> wineries = Collections.emptyList();
    public String searchText;

    public WinerySearchAdapter(AppCompatActivity appCompatActivity, UserVintage userVintage) {
        this.activity = appCompatActivity;
        this.vintage = userVintage;
    }

    @Override public int getItemCount() {
        // The extra slot is the footer. With 3 wineries the count is 4, and with an empty list the
        // footer is still shown on its own.
        return this.wineries.size() + 1;
    }

    @Override public int getItemViewType(int position) {
        // Positions 0 to size-1 are results (type 0) and the last position is the footer (type 1).
        // For 3 wineries, position 3 gives 1.
        return position < this.wineries.size() ? 0 : 1;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return viewType == 0 ? new WinerySearchViewHolder(viewGroup) : new WineryViewHolder(viewGroup);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            WinerySearchViewHolder winerySearchViewHolder = (WinerySearchViewHolder) viewHolder;
            Winery          winery          = this.wineries.get(position);
            // searchText must be set before any wineries are shown, because the holder lowercases
            // it.
            winerySearchViewHolder.bind(winery, this.searchText);
            // A new listener is made on each bind, so a recycled card always picks the winery now
            // in its slot.
            winerySearchViewHolder.cardView.setOnClickListener(new WineryPickClickListener(winery, this.activity));
            return;
        }
        // Without a vintage the footer is left unbound. The footer gets the search text only when
        // there are no results; otherwise it gets an empty string.
        if (itemViewType == 1 && this.vintage != null) {
            ((WineryViewHolder) viewHolder).bind(this.wineries.isEmpty() ? this.searchText : "", this.vintage.getLabelScan() != null, this.activity);
        }
    }
}
