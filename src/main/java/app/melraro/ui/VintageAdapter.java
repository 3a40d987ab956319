/*
 * Lists vintage years as rows with a fixed calendar icon, the year as text and a selection marker.
 * Selection lives in the activity's selectedVintages. Bind and click reach that set by casting the
 * listener to VintageSelectionListener, and each bind attaches a VintageClickListener that edits
 * the set and rebinds the row.
 */
package app.melraro.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.wineexplorer.R;
import com.soltator.wineexplorer.activities.FilterSelectVintageActivity;

import java.util.ArrayList;

import tornevex.TorneVexViewHolder;
import android.view.View;

public final class VintageAdapter extends RecyclerView.Adapter {
    public ArrayList<Integer> vintages;
    public final VintageListener listener;

    /**
     * Declares no methods, so the code has to cast to VintageSelectionListener to reach the
     * activity.
     */
    public interface VintageListener {
    }

    /**
     * The parameter type restricts callers to VintageSelectionListener, which keeps the casts in
     * bind and click valid.
     */
    public VintageAdapter(ArrayList<Integer> list, FilterSelectVintageActivity.VintageSelectionListener vintageListener) {
        this.vintages = list;
        this.listener = vintageListener;
    }

    @Override
    public final int getItemCount() {
        return this.vintages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TorneVexViewHolder torneVexViewHolder = (TorneVexViewHolder) viewHolder;
        Integer num = (Integer) this.vintages.get(position);
        torneVexViewHolder.icon.setImageResource(R.drawable.ic_date_28);
        torneVexViewHolder.itemView.setOnClickListener(new VintageClickListener(this, num, torneVexViewHolder));
        // The year is printed as plain digits with no grouping, so 2015 shows as 2015.
        torneVexViewHolder.name.setText(Integer.toString(num.intValue()));
        // contains compares Integer values with equals, so a boxed year matches by number and not
        // by identity.
        if (((FilterSelectVintageActivity.VintageSelectionListener) this.listener).activity.selectedVintages.contains(num)) {
            torneVexViewHolder.selection.setVisibility(View.VISIBLE);
        } else {
            torneVexViewHolder.selection.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TorneVexViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_binder_item, viewGroup, false));
    }
}
