/*
 * Binds a single wine card. When the band's vintage is already present, a one-item
 * ExploreResultsAdapter is built and configured for it inside a nested RecyclerView. When it is
 * absent, a loading view shows, and a background task on a shared thread pool fetches the vintage
 * details over the network, marks the call complete and posts a task back to the row's view.
 * pendingVintageIds keeps one fetch per local id across rebinds, and callComplete lets a later
 * bind drop the loading view whether or not the fetch succeeded.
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

import pritaro.AdventureServiceProvider;

import app.campaign.PriceUpdateListener;

import adventure.ui.ChapterAdapter;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.models.OneVintage;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.wine_adventure.R;

import app.orders.ExploreResultsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui2.SearchSource;

public final class OneVintageBinder extends CoreBinder {

    /**
     * Holds the local ids whose fetch has been started; this class only adds to it, so each id is
     * fetched at most once per binder.
     */
    public final HashSet pendingVintageIds = new HashSet<>(10);
    public final AdventureServiceProvider.ServiceCallback callback;
    /**
     * Static, so every OneVintageBinder shares one cached pool; threads are created as needed and
     * reused when idle.
     */
    private static final ExecutorService FETCH_EXECUTOR = Executors.newCachedThreadPool();

    public OneVintageBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager,  SearchSource searchSource,
                            PriceUpdateListener priceUpdateListener, AdventureServiceProvider.ServiceCallback callback) {
        super(chapterAdapter, context, fragmentManager, searchSource, priceUpdateListener);
        this.callback = callback;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_vintage_binder_item, parent, false);
        return new OneVintageViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OneVintageViewHolder viewHolder = (OneVintageViewHolder) holder;
        OneVintage oneVintage = (OneVintage) getItem(position);
        if (oneVintage.vintage != null) {
            viewHolder.loadingView.setVisibility(View.GONE);
            RecyclerView recyclerView = viewHolder.vintageRecycler;
            recyclerView.setVisibility(View.VISIBLE);
            // A fresh adapter is built on each bind, and context is cast to FragmentActivity,
            // which throws ClassCastException for any other context.
            ExploreResultsAdapter adapter = new ExploreResultsAdapter((FragmentActivity) context, userContext);
            adapter.tapListener = priceListener;
            // inCart is true only when the price availability type equals xdo; calling equals on
            // the constant keeps a null type false.
            adapter.inCart = PriceAvailabilityType.xdo.equals(oneVintage.priceAvailabilityType);
            synchronized (adapter) {
                adapter.addVintages(Collections.singletonList(oneVintage.vintage));
            }
            adapter.useMarketPrice = true;
            adapter.checkoutPrice = oneVintage.checkoutPrice;
            // Reviews and failed review ids are read once from the binder's fields into locals and
            // copied only when non-null.
            androidx.collection.LongSparseArray<ReviewBackend> reviews = this.reviews;
            if (reviews != null) {
                adapter.reviews.putAll(reviews);
            }
            ArrayList<Long> ids = failedReviewIds;
            if (ids != null) {
                adapter.dismissedVintageIds.addAll(ids);
            }
            adapter.selectedFilterKey = oneVintage.source;
            adapter.showCheckoutButton = true;
            adapter.showSearchSuggestions = false;
            recyclerView.setAdapter(adapter);
        } else {
            viewHolder.loadingView.setVisibility(View.VISIBLE);
            viewHolder.vintageRecycler.setVisibility(View.GONE);

            final HashSet<Long> set = pendingVintageIds;
            // The check and the add both run during binding, so rebinding the same card while its
            // fetch is pending starts no second fetch.
            if (!set.contains(oneVintage.localUniqueId)) {
                set.add(oneVintage.localUniqueId);
                FETCH_EXECUTOR.execute(() -> {
                    // The card's vintage is loaded with its prices; a failed load leaves it
                    // empty. Either way the call is complete and the binder redraws on the main
                    // thread.
                    if (oneVintage.vintageId != null) {
                        try {
                            // execute blocks this pool thread until the response arrives; a
                            // non-successful response or an empty body leaves vintage null, just
                            // as the IOException below does.
                            retrofit2.Response<VintageBackend> response = network2.ApiClient.getApi().getVintageDetails(String.valueOf(oneVintage.vintageId), true,
                                    TopListInclude.reference, true, network2.ApiClient.getCountryCode(), null, null).execute();
                            if (response.isSuccessful() && response.body() != null) {
                                oneVintage.vintage = response.body();
                            }
                        } catch (java.io.IOException e) {
                            // Left without a vintage.
                        }
                    }
                    oneVintage.callComplete = true;
                    viewHolder.itemView.post(new app.fragments.TaskRunnable(this, 7));
                });
            }
        }
        // After a failed fetch, callComplete is true while vintage is still null, so the else
        // branch hides the recycler and this line hides the loading view. The row then shows
        // neither, and the id stays pending, so no new fetch starts.
        if (oneVintage.callComplete) {
            viewHolder.loadingView.setVisibility(View.GONE);
        }
    }

    public static final class OneVintageViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView vintageRecycler;
        public final View loadingView;

        public OneVintageViewHolder(@NonNull View view) {
            super(view);
            vintageRecycler = view.findViewById(R.id.one_vintage_recycler_view);
            loadingView = view.findViewById(R.id.wine_card_loading);
        }
    }
}
