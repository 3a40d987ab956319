package app.places;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

/**
 * The "add" row of the scanned-at list: the row below the online shops for a shop that is not listed. Always one row.
 */
public final class OnlineAddSection extends DataBinder {
    public final OnlineAddListener listener;

    public OnlineAddSection(DataBindAdapter context, OnlineAddListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AddViewHolder) holder).labelView.setText(R.string.add_online_shop);
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AddViewHolder(parent);
    }

    public static final class AddViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView = itemView.findViewById(R.id.txtAddPlace);

        public AddViewHolder(ViewGroup parent) {
            super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.scanned_at_add_row, parent, false));
        }
    }

    /** Marker of the adapter that hosts this row. */
    public interface OnlineAddListener {
    }
}
