/*
 * Plugs a fixed footer into a section-based adapter. The hosting DataBindAdapter asks this binder
 * for its row count, its view holder and its binding, and the binder answers with a static layout
 * and no data.
 */
package app.places;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

/**
 * The "powered by Foursquare" footer below the nearby venues: always one row, nothing to bind.
 */
public final class FourSquareSection extends DataBinder {

    public FourSquareSection(DataBindAdapter context) {
        super(context);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final int getItemCount() {
        // The count does not depend on any data, so the footer row is present whenever the host
        // adapter includes this section.
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new FooterViewHolder(parent);
    }

    public static final class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(ViewGroup parent) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.powered_by_four_square_footer, parent, false));
        }
    }
}
