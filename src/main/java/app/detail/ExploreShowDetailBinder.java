/*
 * Binds an ExploreShowDetail item as a see-all link plus a results list holding a single vintage.
 * When the item has a vintage, each bind builds a new ExploreResultsAdapter, loads it with that
 * vintage and with the item's prices, currency, reviews and failed-review ids, and attaches it.
 * The first bind of each vintage id also passes the vintage to
 * AdventureServiceProvider.requestVintage, with seenTracker as the callback. seenTracker's
 * seenVintageIds is the shared state that limits this to one request per id.
 */
package app.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.ChapterAdapter;

import com.soltator.models.ExploreShowDetail;
import com.soltator.wine_adventure.R;

import pritaro.AdventureServiceProvider;
import app.orders.ExploreResultsAdapter;
import app.clubs.binders.ActionClickListener;
import app.campaign.PriceUpdateListener;
import app.ui2.SearchSource;

import java.util.Collections;

public final class ExploreShowDetailBinder extends CoreBinder {

    public final AdventureServiceProvider.ServiceCallback seenTracker;

    public ExploreShowDetailBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager, SearchSource searchSource, PriceUpdateListener priceUpdateListener, AdventureServiceProvider.ServiceCallback seenTracker) {
        super(chapterAdapter, context, fragmentManager, searchSource, priceUpdateListener);

        this.seenTracker = seenTracker;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShowDetailHolder holder = (ShowDetailHolder) viewHolder;
        ExploreShowDetail exploreShowDetail = (ExploreShowDetail) getItem(position);

        View.OnClickListener actionClickListener = new ActionClickListener(5, this, exploreShowDetail);
        holder.seeAll.setOnClickListener(actionClickListener);

        // The listener is set on every bind whether or not the link is visible, and the visibility
        // is reset to GONE before showAll is checked, so a recycled holder can't keep an earlier
        // item's link.
        holder.seeAll.setVisibility(View.GONE);
        if (exploreShowDetail.showAll) {
            holder.seeAll.setVisibility(View.VISIBLE);
        }

        if (exploreShowDetail.vintage != null) {
            RecyclerView rv = holder.recyclerView;
            rv.setVisibility(View.VISIBLE);

            ExploreResultsAdapter exploreResultsAdapter = new ExploreResultsAdapter((FragmentActivity) context, userContext);
            // The priceListener inherited from CoreBinder becomes the adapter's tap listener.
            exploreResultsAdapter.tapListener = priceListener;

            // Add the single vintage to the adapter
            synchronized (exploreResultsAdapter) {
                // The add holds the adapter's monitor, so it does not interleave with other code
                // that synchronizes on the same adapter object.
                exploreResultsAdapter.addVintages(Collections.singletonList(exploreShowDetail.vintage));
            }

            exploreResultsAdapter.setPriceAvailabilities(exploreShowDetail.priceMap);
            exploreResultsAdapter.currency = exploreShowDetail.currency;
            // A null reviewMap or failedReviews is skipped, while priceMap is passed on as it is.
            if (exploreShowDetail.reviewMap != null) {
                exploreResultsAdapter.reviews.putAll(exploreShowDetail.reviewMap);
            }
            if (exploreShowDetail.failedReviews != null) {
                exploreResultsAdapter.dismissedVintageIds.addAll(exploreShowDetail.failedReviews);
            }
            exploreResultsAdapter.showCheckoutButton = true;
            exploreResultsAdapter.showSearchSuggestions = false;
            rv.setAdapter(exploreResultsAdapter);

            // Adding the id before the request keeps a rebind of the same vintage from issuing a
            // second request; the tracker itself is passed as the request's callback.
            if (!seenTracker.seenVintageIds.contains(exploreShowDetail.vintage.getId())) {
                seenTracker.seenVintageIds.add(exploreShowDetail.vintage.getId());
                AdventureServiceProvider.requestVintage(exploreShowDetail.vintage, seenTracker);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_show_detail_binder_item, parent, false);
        return new ShowDetailHolder(view);
    }

    public static final class ShowDetailHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;
        public final TextView seeAll;

        public ShowDetailHolder(@NonNull View view) {
            super(view);

            this.recyclerView = view.findViewById(R.id.explore_recycler_view);
            this.seeAll = view.findViewById(R.id.explore_see_all);
        }
    }
}
