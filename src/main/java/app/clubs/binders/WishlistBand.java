/*
 * Builds a market band of wishlisted wines that have a usable price. load reads the current user's
 * wishlisted vintages from the local database, fetches price and availability for their ids,
 * stores the result, keeps those with an allowed price type, sorts and caps them and hands them to
 * bindDeals, then reports success or error through the stored callback. At least two wines are
 * needed both before and after the price check. onCreateViewHolder later sends a show event using
 * numWines from the last successful load.
 */
package app.clubs.binders;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.adapters.StableIdListAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.BubblesTextureView;

import analytics.Analytics;

import app.campaign.CardBinder;

import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import app.ui2.VintageOrderComparator;

import callback.ResultCallback;

import user.util.ReviewHelper;

import soltator.database.DatabaseHelper;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class WishlistBand extends MarketBandBaseBinder {
    /**
     * Replaced by each load's query result; buildVintageMap reads it to order the wines.
     */
    public List<UserVintage> userVintages = new ArrayList<>();

    public int titleRes = R.string.from_your_wish_list;
    public Analytics.AnalyticsEvent showBandType = Analytics.AnalyticsEvent.MARKET_SHOW_BAND;
    public Analytics.AnalyticsEvent actionBandType = Analytics.AnalyticsEvent.MARKET_ACTION_BAND;
    public SearchSource bandType = SearchSource.MARKET_FROM_YOUR_WISHLIST;
    /**
     * Number of wines bound by the last successful load; stays 0 until one succeeds.
     */
    public int numWines;

    public static final int DEFAULT_LAYOUT = 0;

    public WishlistBand(StableIdListAdapter adapter, FragmentActivity activity, FragmentManager fragmentManager) {
        super(adapter);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final CardBinder.CardViewHolder onCreateViewHolder(ViewGroup parent) {
        final CardBinder.CardViewHolder holder = super.onCreateViewHolder(parent);
        addScrollListener(holder.recyclerView);
        if (dealsAdapter != null) {
            // Skipped while dealsAdapter is null, so the layout is only configured once vintages
            // are set.
            loadPriceAvailability(0, 3, null);
        }
        // Sent on each holder creation, not once per load.
        Analytics.getInstance().track(showBandType, "Band type", "From your wishlist",
                "Position of the band", getBinderType(),
                "Layout", VintageBinder.getSectionTitle(dealsAdapter),
                "Number of wines", numWines);
        return holder;
    }

    /**
     * Maps vintage id to user vintage for the comparator; a repeated id keeps the last row, and a
     * null id is stored under the null key.
     */
    public final HashMap buildVintageMap() {
        HashMap vintageMap = new HashMap();
        for (UserVintage userVintage : userVintages) {
            vintageMap.put(userVintage.getVintage_id(), userVintage);
        }
        return vintageMap;
    }

    @Override
    public final BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.CASETTA;
    }

    @Override
    public final synchronized void load(ResultCallback callback) throws IOException {
        // Stored first so every return below reaches it via notifyError or notifySuccess.
        setCallback(callback);
        final List<Vintage> vintages = new ArrayList();
        QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getCurrentUserId()), new WhereCondition[]{UserVintageDao.Properties.Wishlisted_at.isNotNull()});
        userVintages = queryBuilder.list();
        // With fewer than two wishlisted wines, say one, the band reports an error and no prices
        // are fetched.
        if (userVintages.size() < 2) {
            notifyError();
            return;
        }
        ArrayList localVintageIds = new ArrayList();
        if (userVintages != null) {
            for (UserVintage userVintage : userVintages) {
                // Rows without a vintage id are not sent to the price lookup.
                if (userVintage.getVintage_id() != null) {
                    localVintageIds.add(userVintage.getVintage_id());
                }
            }
        }
        final PriceAvailabilityResponse priceAvailabilityData = PriceAvailabilityHelper.fetchPriceAvailability(localVintageIds);
        if (priceAvailabilityData != null && priceAvailabilityData.vintages != null) {
            // setTransactionSuccessful is reached only when the loop completes; endTransaction
            // runs either way.
            DatabaseHelper.beginNonExclusiveTransaction();
            try {
                for (long vintageId : priceAvailabilityData.vintages.keySet()) {
                    Vintage vin = DatabaseHelper.getVintageDao2().load(vintageId);
                    // Ids missing from the local vintage table are neither saved nor shown.
                    if (vin != null) {
                        final PriceAvailabilityBackend priceAndAvailability = priceAvailabilityData.vintages.get(vintageId);
                        // Saved for every known vintage, including those the price-type check
                        // below leaves out.
                        PriceAvailabilityHelper.savePriceAvailability(vintageId, priceAndAvailability, priceAvailabilityData.market);
                        if (priceAndAvailability != null && priceAndAvailability.price != null && PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceAndAvailability.price.type)) {
                            vintages.add(vin);
                        }
                    }
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }
            // Example: ten wishlisted wines with two passing the price check make a band; one
            // passing gives an error.
            if (vintages.size() >= 2) {
                try {
                    final HashMap vintageMap = buildVintageMap();
                    // Any exception from building the map or sorting is swallowed, and the wines
                    // are bound anyway.
                    Collections.sort(vintages, new VintageOrderComparator(vintageMap, 1));
                } catch (final Exception e) {
                }
                // At most 50 wines are kept; with 60, the last 10 after sorting are dropped.
                if (vintages.size() > 50) {
                    vintages.subList(50, vintages.size()).clear();
                }
                bindDeals(vintages, activity, fragmentManager,
                        actionBandType, bandType);
                // Set after setVintages, which dealsAdapter must be ready for.
                dealsAdapter.searchQuery = "From your wishlist";
                dealsAdapter.hasPrices = true;

                ReviewHelper.loadForVintages(vintages);
                // Counted after the cap, so it never exceeds 50.
                numWines = vintages.size();
                notifySuccess();
                return;
            }
        }
        // Reached when the fetch gives no data or fewer than two wines pass the checks.
        notifyError();
    }

    @Override
    public final String getTitle() {
        return activity.getString(titleRes);
    }

    @Override
    public final int getSchemeIndex() {
        return 0;
    }

    @Override
    public final int getImageResource() {
        return R.drawable.ic_wishlist_fill_24dp;
    }

    @Override
    public final Uri getProfileImage() {
        return null;
    }

}
