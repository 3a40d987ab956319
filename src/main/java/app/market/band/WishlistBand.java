/*
 * Builds a band of priced wines from the user's wish list. handleError reads the current user's
 * wishlisted rows from the local database, records their wishlist dates in wishlistedAt, and
 * fetches price availability for their ids. Inside a database transaction it saves each price and
 * resolves the priced vintage, downloading and caching it when it is missing. The list is sorted
 * by a VintageOrderComparator given this band, cut to 50, and wrapped in a ScanResultHolder;
 * createViewHolder reads that holder back at item 0 for its analytics event.
 */
package app.market.band;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import retrofit2.Response;
import app.adapters.VintageListAdapter2;
import app.campaign.CardBinder;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.BubblesTextureView;
import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import user.util.ReviewHelper;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import app.ui2.VintageOrderComparator;
import model.VintageUtils;
import network2.ApiClient;
import on.BandType;
import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class WishlistBand extends LastScannedCard {
    public final int titleRes;
    public final Analytics.AnalyticsEvent bandType;
    /**
     * Vintage id to wishlist date, filled in handleError for wishlisted ids and for priced
     * vintages that stand in for them.
     */
    public final HashMap<Long, Date> wishlistedAt;

    public WishlistBand(EnumMapBindAdapter adapter, FragmentActivity activity) {
        super(adapter, activity);
        this.titleRes = R.string.from_your_wish_list;
        this.bandType = Analytics.AnalyticsEvent.MARKET_SHOW_BAND;
        this.wishlistedAt = new HashMap<>();
    }

    @Override
    public final BandType getBandSection() {
        return BandType.WINES_FROM_YOUR_WISH_LIST;
    }

    @Override
    public final String getBandType() {
        return "From your wishlist";
    }

    @Override
    public final CardBinder.CardViewHolder createViewHolder(ViewGroup parent) {
        CardBinder.CardViewHolder holder = (CardBinder.CardViewHolder) super.createViewHolder(parent);
        // Item 0 has to be the ScanResultHolder from handleError, because its adapter item count
        // is logged as the number of wines.
        LastScannedCard.ScanResultHolder scanResultHolder = (LastScannedCard.ScanResultHolder)this.getItem(0);
        Analytics.getInstance().track(this.bandType, "Band type", "From your wishlist", "Position of the band", this.getSelectedIndex(), "Layout", "Perfect Bottles", "Number of wines", scanResultHolder.results.getItemCount());
        return holder;
    }

    @Override
    public final BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.CASETTA;
    }

    @Override
    public final int getSchemeIndex() {
        return R.drawable.ic_wishlist_fill_24dp;
    }

    @Override
    public final String getTitle() {
        return this.activity.getString(this.titleRes);
    }

    @Override
    public final int getImageResource() {
        return 0;
    }

    @Override
    public final Uri getProfileImage() {
        return null;
    }

    @Override
    public final synchronized void handleError(LoadCallback callback) throws IOException {
        ArrayList vintages = new ArrayList();
        QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
        // Only rows for the current user with a non-null wishlist date are returned.
        queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getCurrentUserId()), new WhereCondition[]{UserVintageDao.Properties.Wishlisted_at.isNotNull()});
        List userVintages = queryBuilder.list();
        for(Object userVintage: userVintages) {
            this.wishlistedAt.put(((UserVintage)userVintage).getVintage_id(), ((UserVintage)userVintage).getWishlisted_at());
        }
        // Fewer than two wishlisted rows ends the load before any network request.
        if(userVintages.size() < 2) {
            callback.onError();
            return;
        }
        ArrayList<Long> vintageIds = new ArrayList<>();
        for(Object userVintage: userVintages) {
            // Rows without a vintage id are left out of the price request.
            if(((UserVintage)userVintage).getVintage_id() != null) {
                vintageIds.add(((UserVintage)userVintage).getVintage_id());
            }
        }
        // A synchronous request whose response maps vintage ids to price entries.
        PriceAvailabilityResponse priceResponse = PriceAvailabilityHelper.fetchPriceAvailability(vintageIds);
        if(priceResponse != null && priceResponse.vintages != null) {
            Map<Long, PriceAvailabilityBackend> prices = priceResponse.vintages;
            HashSet<Long> addedIds = new HashSet<>();
            // setTransactionSuccessful is reached only when the loop finishes without throwing;
            // endTransaction runs either way.
            DatabaseHelper.beginNonExclusiveTransaction();
            try {
                for(Long id: prices.keySet()) {
                    long vintageId = id;
                    // Ids that are not in the local database are skipped completely, price saving
                    // included.
                    Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);
                    if(vintage != null) {
                        PriceAvailabilityBackend priceBackend = prices.get(vintageId);
                        PriceAvailabilityHelper.savePriceAvailability(vintageId, priceBackend, priceResponse.market);
                        // The price is stored for every locally known vintage, but only entries
                        // with an allowed price type add a wine to the band.
                        if(priceBackend != null && priceBackend.price != null && PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceBackend.price.type)) {
                            // The priced vintage can differ from the wishlisted one; when it is
                            // not stored locally it is fetched by the wishlisted vintage's wine id
                            // and the priced year, then cached and reloaded.
                            Vintage pricedVintage = DatabaseHelper.getVintageDao().load(priceBackend.vintage.id);
                            if(pricedVintage == null) {
                                Response response = ApiClient.prepare().getVintage(vintage.getWine_id(), priceBackend.vintage.year).execute();
                                if(response.isSuccessful()) {
                                    VintageUtils.cacheVintage(((VintageBackend)response.body()), false);
                                    pricedVintage = DatabaseHelper.getVintageDao().load(((VintageBackend)response.body()).getId());
                                }
                            }
                            // addedIds removes duplicates: two wishlisted vintages priced to the
                            // same vintage add it only once.
                            if(pricedVintage != null && addedIds.add(pricedVintage.getId())) {
                                vintages.add(pricedVintage);
                                // A priced vintage that is not wishlisted itself inherits the
                                // wishlisted date of the original id.
                                if(!vintageIds.contains(pricedVintage.getId())) {
                                    this.wishlistedAt.put(pricedVintage.getId(), this.wishlistedAt.get(vintageId));
                                }
                            }
                        }
                    }
                }
                DatabaseHelper.setTransactionSuccessful();
            }
            finally {
                DatabaseHelper.endTransaction();
            }
            // Filtering can leave fewer wines than were wishlisted; under two is an error.
            if(vintages.size() < 2) {
                callback.onError();
                return;
            }
            Collections.sort(vintages, new VintageOrderComparator(this, 2));
            // Keeps the first 50 after sorting: 63 wines become 50.
            if(vintages.size() > 50) {
                vintages.subList(50, vintages.size()).clear();
            }
            ReviewHelper.saveReviews(vintages);
            VintageListAdapter2 vintageAdapter = new VintageListAdapter2(this.activity, SearchSource.MARKET_FROM_YOUR_WISHLIST, false, BandType.WINES_FROM_YOUR_WISH_LIST);
            vintageAdapter.searchQuery = this.getBandType();
            vintageAdapter.addVintages(vintages);
            vintageAdapter.hasPrices = true;
            vintageAdapter.selectedPosition = this.getSelectedIndex();
            // Wrapped so createViewHolder can read the adapter's item count from item 0.
            callback.onLoaded(new LastScannedCard.ScanResultHolder(vintageAdapter));
            return;
        }
        // Reached when the price response or its map is null.
        callback.onError();
    }
}
