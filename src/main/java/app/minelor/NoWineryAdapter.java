/*
 * Shows one static card from no_winery_card_layout with its add control hidden; binding does
 * nothing, since the holder sets up its only change when it is created.
 */
package app.minelor;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StableIdListAdapter;

import soltator.web.app.R;

public final class NoWineryAdapter extends ConditionalAdapter {

    public NoWineryAdapter(StableIdListAdapter adapter) {
        super(adapter);
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoWineryViewHolder noWineryHolder = (NoWineryViewHolder) holder;
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new NoWineryViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.no_winery_card_layout,
                parent, false));
    }

    public final class NoWineryViewHolder extends RecyclerView.ViewHolder {
        public NoWineryViewHolder(View itemView) {
            super(itemView);
            // Hidden once at creation; since binding never touches this view, a recycled holder
            // keeps it hidden.
            itemView.findViewById(R.id.no_winery_add).setVisibility(View.GONE);
        }
    }
}
