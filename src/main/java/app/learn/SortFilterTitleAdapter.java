/*
 * Supplies exactly one row that shows a fixed string resource as a section title in a multi-type
 * RecyclerView adapter.
 */
package app.learn;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import soltator.web.app.R;

public final class SortFilterTitleAdapter extends DataBinder<RecyclerView.ViewHolder> {

    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public TitleViewHolder(ViewGroup root) {
            // The title TextView is looked up once when the holder is created and reused on every
            // bind.
            super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(root, R.layout.sort_filter_title, root, false));
            titleView = itemView.findViewById(R.id.sort_filter_title);
        }
    }

    /**
     * String resource id passed to setText on each bind.
     */
    public final int titleRes;

    public SortFilterTitleAdapter(DataBindAdapter binderContext, int titleRes) {
        super(binderContext);
        this.titleRes = titleRes;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        ((TitleViewHolder) holder).titleView.setText(titleRes);
    }

    @Override
    public final int getItemCount() {
        // The cast in onBindViewHolder holds because onCreateViewHolder only creates
        // TitleViewHolder instances.
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TitleViewHolder(parent);
    }
}
