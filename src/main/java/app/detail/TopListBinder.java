/*
 * Binds a top-list band to a nested RecyclerView of vintages through a new VintageListAdapter,
 * passing the band's offer flag, the user context and the price listener. While the band has no
 * vintages a loading view shows, and once the band's call is marked complete the loading view is
 * hidden regardless.
 */
package app.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.campaign.PriceUpdateListener;

import adventure.ui.ChapterAdapter;

import com.soltator.models.TopListBand;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.wine_adventure.R;

import app.orders.VintageListAdapter;

import java.util.List;

import app.ui2.SearchSource;

public final class TopListBinder extends CoreBinder {
    public TopListBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager,  SearchSource searchSource,
                         PriceUpdateListener priceUpdateListener) {
        super(chapterAdapter, context, fragmentManager, searchSource, priceUpdateListener);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_list_band_binder_item, parent, false);
        return new TopListViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TopListViewHolder viewHolder = (TopListViewHolder) holder;
        TopListBand topListBand = (TopListBand) getItem(position);
        // Detaching the old adapter first keeps a recycled holder from showing another band's
        // wines when this band has none.
        viewHolder.topListRecycler.setAdapter(null);
        List<VintageBackend> vintages = topListBand.vintageBackendList;
        View loadingView = viewHolder.loadingView;
        // Both null and empty lists take the loading branch.
        if (vintages != null && !vintages.isEmpty()) {
            loadingView.setVisibility(View.GONE);
            // context must be a FragmentActivity, or this cast throws ClassCastException.
            VintageListAdapter vintageListAdapter = new VintageListAdapter((FragmentActivity) context, topListBand.vintageBackendList,
                    topListBand.isOffer, userContext, priceListener);
            viewHolder.topListRecycler.setAdapter(vintageListAdapter);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
        // A completed call with an empty or null list leaves the row with no adapter and no
        // loading view, so it shows blank.
        if (topListBand.callComplete) {
            loadingView.setVisibility(View.GONE);
        }
    }



    public static final class TopListViewHolder extends RecyclerView.ViewHolder {

        public final RecyclerView topListRecycler;
        public final View loadingView;

        public TopListViewHolder(@NonNull View view) {
            super(view);
            topListRecycler = view.findViewById(R.id.top_list_recycler_view);
            loadingView = view.findViewById(R.id.wine_card_loading);
        }
    }
}
