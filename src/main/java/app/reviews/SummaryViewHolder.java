/*
 * Inflates the summary layout into the given parent without attaching it and keeps the nested
 * RecyclerView so callers can give it an adapter.
 */
package app.reviews;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public final class SummaryViewHolder extends RecyclerView.ViewHolder {

    public final RecyclerView recyclerView;

    public SummaryViewHolder(ViewGroup parent) {
        super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent,
                R.layout.summary_recycler_view,
                parent,
                false));

        recyclerView = itemView.findViewById(R.id.recycler_view);
    }


}
