/*
 * Toggles the tapped year in the activity's selectedVintages, then asks the adapter to rebind that
 * row so its marker follows the change.
 */
package app.melraro.ui;

import android.view.View;

import com.soltator.wineexplorer.activities.FilterSelectVintageActivity;

import tornevex.TorneVexViewHolder;

public final class VintageClickListener implements View.OnClickListener {
    public final VintageAdapter adapter;
    public final Integer vintage;
    public final TorneVexViewHolder holder;

    public VintageClickListener(VintageAdapter vintageAdapter, Integer vintage, TorneVexViewHolder torneVexViewHolder) {
        this.adapter = vintageAdapter;
        this.vintage = vintage;
        this.holder = torneVexViewHolder;
    }

    @Override
    public final void onClick(View view) {
        FilterSelectVintageActivity filterSelectVintageActivity = ((FilterSelectVintageActivity.VintageSelectionListener) this.adapter.listener).activity;
        if (filterSelectVintageActivity.selectedVintages.contains(this.vintage)) {
            // Passing the boxed Integer removes the year itself; if the set is a List, an int
            // argument would remove by index instead.
            filterSelectVintageActivity.selectedVintages.remove(this.vintage);
        } else {
            filterSelectVintageActivity.selectedVintages.add(this.vintage);
        }
        // The position is read at click time, so the rebind hits the holder's current row.
        this.adapter.notifyItemChanged(this.holder.getAdapterPosition());
    }
}
