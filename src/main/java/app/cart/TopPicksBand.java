/*
 * Market band for a storefront's top picks, filled by running ExploreWinesJob directly inside
 * load. load strips excluded wines, binds the rest with the CART_UPSELL_BAND placement and
 * configures the resulting dealsAdapter before reporting success. An IOException from the job
 * becomes an error callback instead of propagating. onCreateViewHolder requests prices only once
 * dealsAdapter exists.
 */
package app.cart;

import analytics.Analytics;

import app.clubs.binders.MarketBandBaseBinder;
import app.clubs.binders.VintageBinder;
import app.orders.StableIdAdapter;
import app.campaign.CardBinder;
import app.ui2.SearchSource;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ResultCallback;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.views.BubblesTextureView;

import java.io.IOException;
import java.util.ArrayList;

import app.jobs.ExploreWinesJob;

public final class TopPicksBand extends MarketBandBaseBinder {
    public final long storefrontId;
    public final String subtitle;
    /**
     * Fixed placement passed to bindDeals on every load.
     */
    public final Analytics.AnalyticsEvent placement = Analytics.AnalyticsEvent.CART_UPSELL_BAND;
    public final SearchSource upsellingType;

    public TopPicksBand(StableIdAdapter parent, FragmentActivity activity, FragmentManager fragmentManager, long storefrontId, String subtitle, SearchSource upsellingType) {
        super(parent);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.storefrontId = storefrontId;
        this.subtitle = subtitle;
        this.upsellingType = upsellingType;
    }

    @Override // app.clubs.binders.MarketBandBaseBinder, app.campaign.CardBinder
    public final void onBandBound() {
    }

    @Override // app.campaign.CardBinder
    public final String getTitle() {
        return this.activity.getString(R.string.top_picks_for_you);
    }

    @Override // app.campaign.CardBinder
    public final String getSubtitle() {
        // Without a subtitle this returns null rather than formatting an empty value.
        if (this.subtitle != null) {
            return this.activity.getString(R.string.top_picks_for_you_subtitle, this.subtitle);
        }
        return null;
    }

    @Override // app.clubs.binders.MarketBandBaseBinder, app.campaign.CardBinder
    public final CardBinder.CardViewHolder onCreateViewHolder(ViewGroup parent) {
        CardBinder.CardViewHolder vh = super.onCreateViewHolder(parent);
        addScrollListener(vh.recyclerView);
        // dealsAdapter is set only by a successful load, so earlier holders skip the price
        // request.
        if (this.dealsAdapter != null) {
            loadPriceAvailability(0, 3, null);
        }
        return vh;
    }

    @Override // app.campaign.CardBinder
    public final void load(ResultCallback resultCallback) {
        setCallback(resultCallback);
        ExploreWinesJob job = new ExploreWinesJob(this.storefrontId, null, true);
        try {
            // onRun is called directly, so the job works on the thread that called load, and its
            // results are read from its fields afterwards.
            job.onRun();
            ArrayList<Vintage> vintages = job.matchedVintages;
            // Exclusion runs before the emptiness check, so a list emptied by exclusion fails like
            // an empty result.
            removeExcluded(vintages);
            if (vintages == null || vintages.isEmpty()) {
                notifyError();
                return;
            }
            bindDeals(vintages, this.activity, this.fragmentManager, this.placement, this.upsellingType);
            // The same label is sent as the analytics band type below.
            this.dealsAdapter.searchQuery = "Top picks for you";
            this.dealsAdapter.pendingId = this.storefrontId;
            this.dealsAdapter.hasPrices = true;
            this.dealsAdapter.loadCountry();
            this.dealsAdapter.priceRange = job.exploreMeta;
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MERCHANT_STOREFRONT_SHOW_BAND, "Band type", "Top picks for you", "Layout", VintageBinder.getSectionTitle(this.dealsAdapter));
            notifySuccess();
        } catch (IOException e) {
            notifyError();
        }
    }

    @Override // app.clubs.binders.MarketBandBaseBinder
    public final BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.BARREL;
    }

    @Override // app.clubs.binders.VintageBinder
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardBinder.CardViewHolder vh = (CardBinder.CardViewHolder) viewHolder;
    }
}
