/*
 * Market band listing the user's top-rated wines that currently have an allowed price. load runs
 * synchronously under the band's lock and collects top-rated user vintages with their local
 * ratings. It fetches price availability for those with an id and a local vintage, saves it in one
 * database transaction, and keeps the vintages whose price type is allowed. With at least two such
 * wines it binds up to 50 into the deals adapter and reports success, otherwise an error. Holder
 * creation adds a scroll listener, may start a price load and logs a show-band event.
 */
package app.clubs.binders;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.adapters.StableIdListAdapter;
import app.campaign.CardBinder;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import analytics.Analytics;
import callback.ResultCallback;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.BubblesTextureView;
import user.util.ReviewHelper;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class WorthTastingAgainBand extends MarketBandBaseBinder {

    /**
     * Set only by a successful load, to the number of bound wines; it stays 0 until one finishes
     * and is not reset on failure.
     */
    public int wineCount;
    /**
     * Maps a vintage id to the user's local rating, or 0 without a review, in the top-rated
     * query's order. It is handed to dealsAdapter as averagePrices.
     */
    public final LinkedHashMap<Long, Float> priceByVintage = new LinkedHashMap<>();
    public int titleRes;
    public Analytics.AnalyticsEvent bandType;
    public Analytics.AnalyticsEvent actionBandType;
    public SearchSource sectionType;

    public WorthTastingAgainBand(StableIdListAdapter adapter, FragmentActivity activity, FragmentManager fragmentManager) {
        super(adapter);
        this.titleRes = R.string.worth_tasting_again;
        this.bandType = Analytics.AnalyticsEvent.MARKET_SHOW_BAND;
        this.actionBandType = Analytics.AnalyticsEvent.MARKET_ACTION_BAND;
        this.sectionType = SearchSource.MARKET_WORTH_TASTING_AGAIN;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final CardBinder.CardViewHolder onCreateViewHolder(ViewGroup parent) {
        CardBinder.CardViewHolder holder = super.onCreateViewHolder(parent);
        addScrollListener(holder.recyclerView);
        if (dealsAdapter != null) {
            // Runs only once dealsAdapter is set, for positions 0 to 3 with no prices map.
            loadPriceAvailability(0, 3, null);
        }
        // The wine count logged is whatever the last successful load stored.
        Analytics.getInstance().logEvent(bandType, "Band type", "Worth tasting again",
                "Position of the band", getBinderType(), "Layout", VintageBinder.getSectionTitle(dealsAdapter),
                "Number of wines", wineCount);
        return holder;
    }

    @Override
    public final String getTitle() {
        return activity.getString(titleRes);
    }

    @Override
    public final BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.CASH;
    }

    @Override
    public final int getImageResource() {
        return 0;
    }

    @Override
    public final synchronized void load(ResultCallback callback) throws IOException {
        setCallback(callback);
        List<UserVintage> userVintages = UserVintageQueries.getTopRatedUserVintages();
        List<Vintage> vintages = new ArrayList<>();
        // Cleared on each load, so ratings from an earlier load don't remain.
        priceByVintage.clear();
        if (!userVintages.isEmpty()) {
            // At most the first 500 user vintages get a rating entry, but the price fetch below
            // covers all of them.
            for (int i = 0; i < userVintages.size() && i < 500; i++)
                priceByVintage.put(userVintages.get(i).getVintage_id(),
                        userVintages.get(i).getLocal_review() != null
                                ? userVintages.get(i).getLocal_review().getRating() : 0f);

            ArrayList<Long> idsToUpdate = new ArrayList<>();
            // Only entries with both an id and a local vintage are sent to the price fetch.
            for (UserVintage uv : userVintages)
                if (uv.getVintage_id() != null && uv.getLocal_vintage() != null)
                    idsToUpdate.add(uv.getVintage_id());
            PriceAvailabilityResponse response = PriceAvailabilityHelper
                    .fetchPriceAvailability(idsToUpdate);
            if (response != null && response.vintages != null) {
                // endTransaction runs in finally even when a save throws, and
                // setTransactionSuccessful is reached only if the whole loop completes.
                DatabaseHelper.beginNonExclusiveTransaction();
                try {
                    for (Long key : response.vintages.keySet()) {
                        long vintageId = key;
                        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
                        // Ids with no local row are skipped: nothing is saved for them and they
                        // are not shown.
                        if (vintage != null) {
                            PriceAvailabilityBackend priceAvailabilityBackend =
                                    response.vintages.get(vintageId);
                            // Price availability is saved for every known vintage, even one whose
                            // price type is not allowed.
                            PriceAvailabilityHelper.savePriceAvailability(vintageId,
                                    priceAvailabilityBackend, response.market);
                            // Only vintages whose price type is in ALLOWED_PRICE_TYPES are shown,
                            // in the order of the response's keys.
                            if (priceAvailabilityBackend != null
                                    && priceAvailabilityBackend.price != null
                                    && PriceAvailabilityHelper.ALLOWED_PRICE_TYPES
                                    .contains(priceAvailabilityBackend.price.type)) {
                                vintages.add(vintage);
                            }
                        }
                    }
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }
                // Fewer than two qualifying wines count as failure; with 60, the list is cut to
                // the first 50.
                if (vintages.size() >= 2) {
                    if (vintages.size() > 50) {
                        vintages.subList(50, vintages.size()).clear();
                    }
                    // dealsAdapter is used right after this call, so bindDeals has to leave it
                    // set.
                    bindDeals(vintages, activity, fragmentManager, actionBandType, sectionType);
                    dealsAdapter.searchQuery = "Worth tasting again";
                    dealsAdapter.cacheYears(userVintages);
                    dealsAdapter.averagePrices = priceByVintage;
                    dealsAdapter.hasPrices = true;
                    dealsAdapter.hideTitle = true;
                    dealsAdapter.hideWinery = true;
                    // Reviews for the bound wines load on this thread, before success is reported.
                    ReviewHelper.loadReviews(vintages);
                    wineCount = vintages.size();
                    notifySuccess();
                    return;
                }
            }
        }
        // Reached for an empty top-rated list, a null response or vintage map, or fewer than two
        // qualifying wines.
        notifyError();
    }

}
