/*
 * Builds a "From your wishlist" deal band from the current user's wishlisted vintages whose price
 * type is allowed in a given market. load runs entirely on the calling thread. It reads the
 * wishlist from the local database and fetches price availability for the wishlisted vintage ids.
 * It saves each result and keeps the vintages with a qualifying price type, then sorts and caps
 * them and queries the explore API for them in the market. A successful explore result with more
 * than one match is parsed and passed to bindDeals. The dealsAdapter is then configured, the band
 * is tracked and success is reported. Every shortfall along the way, and any IOException from the
 * explore call, ends in notifyError.
 */
package app.cart;

import retrofit2.Response;

import app.orders.StableIdAdapter;
import analytics.Analytics;
import app.clubs.binders.MarketBandBaseBinder;
import callback.ResultCallback;
import queries.QueryConditions;
import app.campaign.CardBinder;
import soltator.database.DatabaseHelper;
import app.ui2.CurrencyResolver;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import app.ui2.VintageOrderComparator;
import model.VintageUtils;
import network2.ApiClient;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.views.BubblesTextureView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WishlistBand extends MarketBandBaseBinder {
    public final long marketId;
    public final SearchSource sourceConfig;
    /**
     * Fixed to CART_UPSELL_BAND by the constructor and passed to bindDeals.
     */
    public final Analytics.AnalyticsEvent bandType;

    public WishlistBand(StableIdAdapter stableIdAdapter, FragmentActivity activity, FragmentManager fragmentManager, long marketId, SearchSource sourceConfig) {
        super(stableIdAdapter);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.marketId = marketId;
        this.bandType = Analytics.AnalyticsEvent.CART_UPSELL_BAND;
        this.sourceConfig = sourceConfig;
    }

    @Override
    public final void load(ResultCallback callback) {
        long marketId2 = marketId;
        setCallback(callback);

        List<Vintage> expensiveWishList = new ArrayList<>();
        org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        org.greenrobot.greendao.query.WhereCondition.PropertyCondition userCondition = QueryConditions.getCurrentUserEntity(UserVintageDao.Properties.User_id);
        // Only rows with a wishlisted_at value count, combined with the current-user condition.
        org.greenrobot.greendao.query.WhereCondition[] conditions = {UserVintageDao.Properties.Wishlisted_at.isNotNull()};
        queryBuilder.where(userCondition, conditions);
        List<UserVintage> wishlist = queryBuilder.list();
        // Fewer than two wishlisted rows end the load before any network request. Two is also the
        // minimum at each later stage.
        if (wishlist.size() < 2) {
            notifyError();
            return;
        }

        List<Long> wishlistedVintageIds = new ArrayList<>();
        for (UserVintage userVintage : wishlist) {
            // Rows without a vintage id are skipped, so the id list can be shorter than the
            // wishlist.
            if (userVintage.getVintage_id() != null) {
                wishlistedVintageIds.add(userVintage.getVintage_id());
            }
        }

        PriceAvailabilityResponse response = PriceAvailabilityHelper.fetchPriceAvailability(wishlistedVintageIds);

        // A null response or a response without a vintages map ends in the error path without
        // touching the database.
        if (response != null && response.vintages != null) {
            // Writes are committed only if setTransactionSuccessful is reached. An exception skips
            // that call, and the finally block still ends the transaction.
            DatabaseHelper.beginNonExclusiveTransaction();
            try {
                for (long vintageId : response.vintages.keySet()) {
                    // Vintages missing from the local database are neither saved nor kept, even
                    // when the response priced them.
                    Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
                    if (vintage != null) {
                        PriceAvailabilityBackend pa = response.vintages.get(vintageId);

                        // Availability is saved for every locally known vintage, including those
                        // whose price type does not qualify for the band.
                        PriceAvailabilityHelper.savePriceAvailability(vintageId, pa, response.market);

                        // A vintage is kept only if it has a price whose type is in
                        // ALLOWED_PRICE_TYPES.
                        if (pa != null && pa.price != null &&
                                PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(pa.price.type)) {
                            expensiveWishList.add(vintage);
                        }
                    }
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }

            // The same minimum of two applies after filtering. For example, five wishlisted
            // vintages with one qualifying price end in error.
            if (expensiveWishList.size() >= 2) {
                Map<Long, UserVintage> userVintageMap = new HashMap<>();
                // Gives the comparator each vintage's wishlist row by vintage id. If two rows
                // share an id, the later row overwrites the earlier one.
                for (UserVintage userVintage : wishlist) {
                    userVintageMap.put(userVintage.getVintage_id(), userVintage);
                }
                Collections.sort(expensiveWishList, new VintageOrderComparator(userVintageMap, 1));

                // Keeps the first 50 after sorting. Clearing the subList view removes the tail
                // from the list itself, so 73 vintages become 50.
                if (expensiveWishList.size() > 50) {
                    expensiveWishList.subList(50, expensiveWishList.size()).clear();
                }

                List<Long> vintageIds = new ArrayList<>();
                for (Vintage vintage : expensiveWishList) {
                    vintageIds.add(vintage.getId());
                }

                try {
                    ApiClient.getInstance();
                    // A synchronous explore request limited to this market and to the kept vintage
                    // ids. execute blocks, so load has to run off the main thread.
                    Response<ExploreResult> result = ApiClient.getService()
                            .exploreUWPP(null, null, null, null, null, null, Collections.singletonList(marketId2), null,
                            null, null, null, null, CurrencyResolver.resolveCurrency(),
                            CoreApplication.instance.getPreferences().getString("pref_key_state", null), null, null, null, null, null,
                            null, null, null, null, null, 0, null, null, null, null, null, vintageIds, false, null, null,
                            null, true, true, null).execute();

                    if (result.isSuccessful()) {
                        ExploreResult exploreResult = result.body();
                        // The result needs a market currency and more than one match. A single
                        // match reports an error, just as an empty result does.
                        if (exploreResult != null && exploreResult.market.currency != null && exploreResult.matches != null && exploreResult.matches.size() > 1) {

                            // The wrapper supplies both the vintages for the band and the object
                            // stored as the adapter's price range.
                            PriceAvailabilityHelper.ExploreResultWrapper priceRangeCurrency = PriceAvailabilityHelper.parseSearchResult(exploreResult, true);
                            List<Vintage> vintages = VintageUtils.toVintageList(priceRangeCurrency.vintages);
                            // The parsed list can still be empty, in which case the error path
                            // runs.
                            if (!vintages.isEmpty()) {
                                bindDeals(vintages, activity, fragmentManager, bandType, sourceConfig);
                                dealsAdapter.searchQuery = "From your wishlist";
                                dealsAdapter.hasPrices = true;
                                dealsAdapter.loadCountry();
                                dealsAdapter.pendingId = marketId2;
                                dealsAdapter.priceRange = priceRangeCurrency;
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.MERCHANT_STOREFRONT_SHOW_BAND, "Band type",
                                        "From your wishlist", "Layout", getSectionTitle(dealsAdapter));

                                notifySuccess();
                                return;
                            }
                        }
                    }
                } catch (IOException ignored) {
                }
            }
        }
        notifyError();
    }

    @Override
    public final void onBandBound() {}

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        CardBinder.CardViewHolder holder = (CardBinder.CardViewHolder) viewHolder;
    }

    @Override
    public final CardBinder.CardViewHolder onCreateViewHolder(ViewGroup parent) {
        CardBinder.CardViewHolder vH = super.onCreateViewHolder(parent);
        addScrollListener(vH.recyclerView);
        // Skipped while dealsAdapter is null, for example after a load that ended in error before
        // bindDeals ran.
        if (dealsAdapter != null) {
            loadPriceAvailability(0, 3, null);
        }
        return vH;
    }

    @Override
    public final BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.CASETTA;
    }

    @Override
    public final String getTitle() {
        return activity.getString(R.string.from_your_wish_list);
    }

    @Override
    public final int getSchemeIndex() {
        return R.drawable.ic_wishlist_fill_24dp;
    }
}
