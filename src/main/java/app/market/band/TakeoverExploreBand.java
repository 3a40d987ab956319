/*
 * Takeover market band filled from an explore query URI supplied by the caller. loadExplore stores
 * the title and subtitle and synchronously fetches up to 20 matches. Each vintage is stored
 * locally and reloaded, then price availability and reviews are handled. A price-enabled list
 * adapter wrapped in a StyleBand goes to the callback. The stored title doubles as the link URL,
 * and the subtitle replaces whatever title formatTitle is given.
 */
package app.market.band;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.adapters.VintageListAdapter2;
import app.orders.PostingCallback;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import model.VintageUtils;
import on.BandType;
import user.util.ReviewHelper;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public final class TakeoverExploreBand extends MarketBand {

    /**
     * Both fields are written by loadExplore and stay null until it runs.
     */
    public String title;
    public String subtitle;

    public TakeoverExploreBand(EnumMapBindAdapter baseChapterAdapter, FragmentActivity activity) {
        super(baseChapterAdapter, activity);
    }

    @Override public String getBandType() {
        return "Takeover Explore";
    }

    @Override public String getLinkUrl() {
        return title;
    }

    @Override public BandType getBandSection() {
        return BandType.TAKE_OVER_EXPLORE;
    }

    /**
     * Has no preparation step, because all loading happens in loadExplore.
     */
    @Override public void prepareBand() {

    }

    @Override public SearchSource getSource() {
        return SearchSource.MARKET_TAKEOVER_EXPLORE;
    }

    /**
     * Ignores its argument and always shows the subtitle from the last loadExplore.
     */
    @Override public String formatTitle(String title) {
        return subtitle;
    }

    /**
     * Blocks on the explore request and propagates IOException from it. The callback is invoked
     * only when the request succeeds and matches at least one record; otherwise the method returns
     * without calling it.
     */
    public void loadExplore(Uri exploreSection, String title, String subtitle, final PostingCallback callback) throws IOException {
        this.title = title;
        this.subtitle = subtitle;

        Response response = network2.ApiClient.getApi().explore(exploreSection.toString(), 20).execute();
        if (response.isSuccessful()) {
            ExploreResult result = (ExploreResult) response.body();
            if (result != null && result.records_matched > 0) {
                ArrayList<Vintage> data = new ArrayList<>();
                for (MatchBackend wine : result.matches) {
                    // Writes the match's vintage into the local database so that the DAO load on
                    // the next line returns an entity.
                    VintageUtils.fillVintage(wine.vintage, false);
                    data.add(DatabaseHelper.getVintageDao2().load(wine.vintage.getId()));
                }
                ArrayList<Long> vintages = new ArrayList<>();
                for (Vintage vintage : data) {
                    vintages.add(vintage.getId());
                }
                // Price availability is requested for every loaded id before the adapter is built
                // with hasPrices set.
                PriceAvailabilityHelper.fetchPriceAvailability(vintages);
                ReviewHelper.saveReviews(data);
                VintageListAdapter2 adapter = new VintageListAdapter2(activity, SearchSource.MARKET_TAKEOVER_EXPLORE, false, BandType.TAKE_OVER_EXPLORE);
                adapter.addVintages(data);
                adapter.searchQuery = getBandType();
                adapter.hasPrices = true;

                adapter.selectedPosition = getSelectedIndex();
                // The adapter is the first StyleBand argument; the second is null here.
                callback.onSuccess(new MarketBand.StyleBand(adapter, null));
            }
        }
    }
}
