/*
 * Builds a market band from the user's top-rated wines that have a buyable price. handleError
 * reads the top-rated user vintages and fetches price availability for their ids. It saves each
 * answer inside one database transaction, keeps the vintages whose price type is allowed, trims
 * them to 50 and hands a ready VintageListAdapter2 to the callback through onLoaded.
 * onBindViewHolder puts that adapter into the card's list. createViewHolder logs the band with
 * wineCount, which holds whatever the last finished load set, or 0 before any load.
 */
package app.market.band;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.BubblesTextureView;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import analytics.Analytics;
import app.adapters.VintageListAdapter2;
import app.campaign.CardBinder;
import app.clubs.binders.MarketBandBase;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import callback.LoadCallback;
import on.BandType;
import soltator.database.DatabaseHelper;
import user.util.ReviewHelper;

/**
 * Market band of the user's top-rated wines that can be bought again: the wines with an allowed
 * price type, at most 50, each with the user's own rating.
 */
public final class WorthTastingAgainSection extends MarketBandBase {
    /**
     * Context for the title string, the fragment manager and the list adapter.
     */
    public final FragmentActivity activity;
    /** Number of wines shown after the last load. */
    public int wineCount;

    public WorthTastingAgainSection(EnumMapBindAdapter adapter, FragmentActivity activity) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public final BandType getBandSection() {
        return BandType.WORTH_TASTING_AGAIN;
    }

    @Override
    public final String getBandType() {
        return "Worth tasting again";
    }

    @Override
    public final String getTitle() {
        return activity.getString(R.string.worth_tasting_again);
    }

    @Override
    public final BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.CASH;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardBinder.CardViewHolder holder = (CardBinder.CardViewHolder) viewHolder;
        // Each item is the VintageListAdapter2 built by the load.
        bandsData = (VintageListAdapter2) getItem(position);
        // The item is the same adapter instance on every rebind, so its state carries over between
        // binds.
        holder.recyclerView.setAdapter(bandsData);
    }

    @Override
    public final CardBinder.CardViewHolder createViewHolder(ViewGroup parent) {
        CardBinder.CardViewHolder holder = (CardBinder.CardViewHolder) super.createViewHolder(parent);
        // Logged when a holder is made, not on bind, so the event fires once per created card.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", getBandType(),
                "Position of the band", getSelectedIndex(), "Number of wines", wineCount);
        return holder;
    }

    /**
     * Blocking load: the user's top-rated wines get fresh prices, and the band needs at least two
     * of them with an allowed price type; otherwise the callback gets onError.
     */
    @Override
    public final synchronized void handleError(LoadCallback callback) throws IOException {
        List<UserVintage> userVintages = UserVintageQueries.getTopRatedUserVintages();
        // With no top-rated wines there is nothing to price, so the band fails before any network
        // call.
        if (userVintages.isEmpty()) {
            callback.onError();
            return;
        }
        // The user's own rating of each wine, 0 when the wine has no local review.
        LinkedHashMap<Long, Float> ratings = new LinkedHashMap<>();
        // Ids sent to the price lookup, in the order of the top-rated list.
        ArrayList<Long> vintageIds = new ArrayList<>();
        for (UserVintage userVintage : userVintages) {
            // Entries without a vintage id or without a local vintage are left out of both the
            // lookup and the ratings.
            if (userVintage.getVintage_id() == null || userVintage.getLocal_vintage() == null) {
                continue;
            }
            vintageIds.add(userVintage.getVintage_id());
            // A duplicate vintage id overwrites its rating but keeps its first position in the
            // map, while the id list holds it twice.
            ratings.put(userVintage.getVintage_id(),
                    userVintage.getLocal_review() != null ? userVintage.getLocal_review().getRating() : 0f);
        }
        PriceAvailabilityResponse response = PriceAvailabilityHelper.fetchPriceAvailability(vintageIds);
        // Either case means no prices came back, so nothing is saved and the band is not shown.
        if (response == null || response.vintages == null) {
            callback.onError();
            return;
        }
        List<Vintage> vintages = new ArrayList<>();
        // All the saves share one transaction. The finally ends it even when a step throws, and it
        // is marked successful only when the loop finishes.
        DatabaseHelper.beginNonExclusiveTransaction();
        try {
            // Iterates the response's keys, so order and membership follow the response map, not
            // the user's list; ids the response lacks are dropped.
            for (Long vintageId : response.vintages.keySet()) {
                Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
                // Only vintages already in the local database can be shown; others are skipped
                // without saving their price.
                if (vintage == null) {
                    continue;
                }
                PriceAvailabilityBackend priceAvailability = response.vintages.get(vintageId);
                // Saved for every stored vintage, even when its entry is null or its price type is
                // not allowed.
                PriceAvailabilityHelper.savePriceAvailability(vintageId, priceAvailability, response.market);
                if (priceAvailability != null && priceAvailability.price != null
                        && PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceAvailability.price.type)) {
                    vintages.add(vintage);
                }
            }
            DatabaseHelper.setTransactionSuccessful();
        } finally {
            DatabaseHelper.endTransaction();
        }
        // One wine is not enough for the band; for example, three priced wines out of ten still
        // leave 3, and the band shows.
        if (vintages.size() < 2) {
            callback.onError();
            return;
        }
        if (vintages.size() > 50) {
            // Clearing the subList view removes the tail in place, so 60 wines become the first
            // 50.
            vintages.subList(50, vintages.size()).clear();
        }
        VintageListAdapter2 vintageAdapter = new VintageListAdapter2(activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND,
                SearchSource.MARKET_WORTH_TASTING_AGAIN, activity.getSupportFragmentManager(), BandType.WORTH_TASTING_AGAIN);
        vintageAdapter.addVintages(vintages);
        vintageAdapter.searchQuery = getBandType();
        // cacheYears gets the full top-rated list, including the wines filtered out above.
        vintageAdapter.cacheYears(userVintages);
        // The adapter's averagePrices slot gets the user's ratings keyed by vintage id, so each
        // rating stands where a price average would go.
        vintageAdapter.averagePrices = ratings;
        vintageAdapter.hasPrices = true;
        vintageAdapter.hideTitle = true;
        vintageAdapter.hideWinery = true;
        // Reviews are loaded for the final, trimmed list before the adapter is handed over.
        ReviewHelper.loadReviews(vintages);
        // Set just before onLoaded, so the next created holder logs the current count.
        wineCount = vintages.size();
        callback.onLoaded(vintageAdapter);
    }
}
