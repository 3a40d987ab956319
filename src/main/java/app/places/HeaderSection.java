package app.places;

import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

/**
 * Section titles of the scanned-at list. One binder serves every header row: the n-th header row
 * shows the title set for index n, and there are as many rows as titles.
 */
public final class HeaderSection extends DataBinder {
    public final SparseIntArray titles = new SparseIntArray();

    public HeaderSection(DataBindAdapter context) {
        super(context);
    }

    /** Sets the string resource of the header row at index; a row already shown is refreshed. */
    public final void setTitle(int index, int titleRes) {
        boolean known = titles.indexOfKey(index) >= 0;
        titles.put(index, titleRes);
        if (known) {
            refreshItem(index);
        } else {
            notifySectionChanged();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView titleView = ((HeaderViewHolder) holder).titleView;
        int titleRes = titles.get(position, 0);
        if (titleRes != 0) {
            titleView.setText(titleRes);
        } else {
            titleView.setText("");
        }
    }

    @Override
    public final int getItemCount() {
        return titles.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(parent);
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView = itemView.findViewById(R.id.txtSectionTitle);

        public HeaderViewHolder(ViewGroup parent) {
            super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.scanned_at_section_header, parent, false));
        }
    }
}
