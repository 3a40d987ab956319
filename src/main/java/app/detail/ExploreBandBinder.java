/*
 * Binds an ExploreBand item into a row holding a nested wine list, a loading view and a show-all
 * button. Each bind first detaches the old list adapter. When the band has vintages, it then
 * builds a VintageListAdapter over at most numberOfWines of them. With no vintages the loading
 * view stays visible until callComplete is set. The show-all button starts an activity by class
 * name with the band's explore URL as data, and it is visible only when showAll is set and
 * vintages exist.
 */
package app.detail;

import android.content.Intent;
import android.net.Uri;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.ChapterAdapter;

import com.soltator.models.ExploreBand;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import app.ui2.ExploreUrlBuilder;
import com.soltator.wine_adventure.R;

import app.orders.VintageListAdapter;
import app.campaign.PriceUpdateListener;
import app.ui2.SearchSource;

import java.util.List;

public final class ExploreBandBinder extends CoreBinder {

    public final String query;
    /** The editorial article the band belongs to; null for a merchandizing band. */
    public String articleId;

    public ExploreBandBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager, SearchSource searchSource, PriceUpdateListener priceUpdateListener, String query) {
        super(chapterAdapter, context, fragmentManager, searchSource, priceUpdateListener);

        this.query = query;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ExploreBandHolder holder = (ExploreBandHolder) viewHolder;
        ExploreBand exploreBand = (ExploreBand) getItem(position);

        // Detaching first means a recycled holder bound to an empty band shows none of the wines
        // from the band it showed before.
        holder.recyclerView.setAdapter(null);

        if (!exploreBand.vintageBackendList.isEmpty()) {
            holder.loadingView.setVisibility(View.GONE);
            FragmentActivity activity = (FragmentActivity) context;

            // A positive numberOfWines caps the list: with 3 and 10 vintages the first 3 are
            // shown, with 12 and 10 all 10 are shown, and with zero or less everything is shown.
            // subList is a view over the band's list, not a copy.
            List<VintageBackend> vintageBackendList = exploreBand.numberOfWines > 0 ? exploreBand.vintageBackendList.subList(0, Math.min(exploreBand.numberOfWines, exploreBand.vintageBackendList.size())) : exploreBand.vintageBackendList;

            VintageListAdapter availabilityAdapter = new VintageListAdapter(activity, vintageBackendList, false, userContext, priceListener);
            holder.recyclerView.setAdapter(availabilityAdapter);
        } else {
            holder.loadingView.setVisibility(View.VISIBLE);
        }

        // Once the fetch is complete the loading view is hidden even for an empty band, which then
        // shows no wines at all.
        if (exploreBand.callComplete) {
            // Hide loading view
            holder.loadingView.setVisibility(View.GONE);
        }

        holder.showAllButton.setOnClickListener(v -> {
            // Show all opens explore results for the band's query. The target is named by a
            // string, and the query's explore url becomes the intent data.
            Intent intent = new Intent();
            intent.setClassName(context, "com.soltator.activities.ExploreResultsActivity");
            intent.setData(Uri.parse(ExploreUrlBuilder.build(exploreBand.exploreQuery)));
            context.startActivity(intent);
        });

        // Starting from GONE on every bind keeps the button's state from an earlier bind from
        // carrying over.
        int visibility = View.GONE;

        if (exploreBand.showAll && !exploreBand.vintageBackendList.isEmpty()) {
            visibility = View.VISIBLE;
        }

        holder.showAllButton.setVisibility(visibility);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_band_binder_item, parent, false);
        return new ExploreBandHolder(view);
    }

    public static final class ExploreBandHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;
        public final View loadingView;
        public final Button showAllButton;

        public ExploreBandHolder(View itemView) {
            super(itemView);
            this.recyclerView = itemView.findViewById(R.id.explore_band_recycler_view);
            this.loadingView = itemView.findViewById(R.id.wine_card_loading);
            this.showAllButton = itemView.findViewById(R.id.show_all);
        }
    }
}
