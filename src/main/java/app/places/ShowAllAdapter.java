package app.places;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import soltator.web.app.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

/**
 * "Show all" rows. labels maps a list (0 the offline list, 1 the online list) to a string resource,
 * and the row count equals the number of entries.
 */
public final class ShowAllAdapter extends DataBinder {
    public final ShowAllListener listener;
    public final HashMap<Integer, Integer> labels = new HashMap<>();

    public ShowAllAdapter(DataBindAdapter context, ShowAllListener showAllListener) {
        super(context);
        this.listener = showAllListener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShowAllViewHolder vh = (ShowAllViewHolder) holder;

        // Rows show only for the lists with an entry, so without the offline list's entry the first
        // row is the online list's. The click listener receives that list's key.
        int key = labels.containsKey(0) ? position : position + 1;
        if (labels.containsKey(key)) {
            int label = labels.get(key);
            vh.labelView.setText(label);
            vh.labelView.setOnClickListener(new ShowAllClickListener(listener, key));
        }
    }

    @Override
    public final int getItemCount() {
        return labels.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ShowAllViewHolder(parent);
    }

    public static final class ShowAllViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView = itemView.findViewById(R.id.txtForShowAllRetailers);

        public ShowAllViewHolder(ViewGroup parent) {
            super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.show_all_places, parent, false));
        }
    }

    public interface ShowAllListener {
    }
}
