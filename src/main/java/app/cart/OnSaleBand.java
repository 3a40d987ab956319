/*
 * Builds an "On sale right now" deal band for one market. load runs an explore job synchronously
 * for the market and removes excluded vintages. When more than one vintage remains, it passes them
 * to the base class's bindDeals, configures the resulting dealsAdapter, tracks the band and
 * reports success. Too few vintages, or an IOException from the job, report an error instead.
 * onCreateViewHolder reuses the base card holder, hooks up scrolling and, once deals exist,
 * requests price availability.
 */
package app.cart;

import app.orders.StableIdAdapter;
import analytics.Analytics;
import app.clubs.binders.MarketBandBaseBinder;
import callback.ResultCallback;
import app.ui2.SearchSource;
import app.jobs.ExploreWinesJob;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.views.BubblesTextureView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.campaign.CardBinder;

public final class OnSaleBand extends MarketBandBaseBinder {
    public final long marketId;
    public final SearchSource sourceConfig;
    /**
     * Fixed to CART_UPSELL_BAND by the constructor and passed to bindDeals.
     */
    public final Analytics.AnalyticsEvent bandType;

    @Override
    public final CardBinder.CardViewHolder onCreateViewHolder(ViewGroup parent) {
        CardBinder.CardViewHolder viewHolder = super.onCreateViewHolder(parent);
        addScrollListener(viewHolder.recyclerView);
        // Skipped while dealsAdapter is null, for example after a load that ended in error before
        // bindDeals ran.
        if (dealsAdapter != null) {
            loadPriceAvailability(0, 3, null);
        }
        return viewHolder;
    }

    public OnSaleBand(StableIdAdapter adapter, FragmentActivity activity, FragmentManager fragmentManager, long marketId, SearchSource sourceConfig) {
        super(adapter);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.marketId = marketId;
        this.bandType = Analytics.AnalyticsEvent.CART_UPSELL_BAND;
        this.sourceConfig = sourceConfig;
    }

    @Override
    public final void load(ResultCallback callback) {
        setCallback(callback);
        long marketId = this.marketId;
        ExploreWinesJob job = new ExploreWinesJob(marketId, Boolean.TRUE, false);
        try {
            // onRun is called directly, so the job runs on the load thread and its result fields
            // can be read right after it returns.
            job.onRun();
            ArrayList<Vintage> vintages = job.matchedVintages;
            // The size check below runs after this call, so it counts only what removeExcluded
            // leaves in the list.
            removeExcluded(vintages);
            // The band needs at least two vintages. A single remaining vintage reports an error
            // just like an empty result.
            if (vintages != null && vintages.size() > 1) {
                bindDeals(vintages, activity, fragmentManager, bandType, sourceConfig);
                dealsAdapter.searchQuery = "On sale right now";
                dealsAdapter.sortData = true;
                dealsAdapter.hasPrices = true;
                dealsAdapter.loadCountry();
                dealsAdapter.pendingId = marketId;
                // The adapter keeps the job's exploreMeta as its price range.
                dealsAdapter.priceRange = job.exploreMeta;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MERCHANT_STOREFRONT_SHOW_BAND, "Band type",
                        "On sale right now", "Layout", getSectionTitle(dealsAdapter));

                notifySuccess();
                return;
            }
        } catch (IOException ignored) {
        }
        notifyError();
    }

    @Override
    public final void onBandBound() {}

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardBinder.CardViewHolder holder = (CardBinder.CardViewHolder) viewHolder;
    }

    @Override
    public final BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.GRAPEVINE;
    }

    @Override
    public final String getTitle() {
        return activity.getString(R.string.on_sale_right_now);
    }

    @Override
    public final int getSchemeIndex() {
        return R.drawable.ic_discount_sticker_24dp;
    }
}
