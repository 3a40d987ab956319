/*
 * Builds a band listing wines found by the price agent. handleError sends one blocking explore
 * query with the resolved currency, the saved state preference and price-availability options,
 * converts the parsed result to vintages, and hands a VintageListAdapter2 to the callback; fewer
 * than two vintages or a failed response yields onError. createViewHolder logs a show event with
 * the band's position each time a holder is created, and title, subtitle and scheme come from
 * fixed resources.
 */
package app.market.band;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import retrofit2.Response;
import app.adapters.VintageListAdapter2;
import app.campaign.CardBinder;
import app.clubs.binders.MarketBandBase;
import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.views.BubblesTextureView;
import user.util.ReviewHelper;
import app.ui2.CurrencyResolver;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import model.VintageUtils;
import network2.ApiClient;
import on.BandType;

import java.io.IOException;
import java.util.ArrayList;

public final class PriceAgentBand extends MarketBandBase<VintageListAdapter2> {
    public final FragmentActivity activity;

    public PriceAgentBand(EnumMapBindAdapter adapter, FragmentActivity activity) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public final BandType getBandSection() {
        return BandType.PRICE_AGENT_TOP_LIST;
    }

    @Override
    public final String getBandType() {
        return "Found by Soltator price agent";
    }

    @Override
    public final CardBinder.CardViewHolder createViewHolder(ViewGroup parent) {
        CardBinder.CardViewHolder holder = super.createViewHolder(parent);
        // Tracked when a holder is created, so a holder that is recycled and bound again logs
        // nothing more.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", this.getBandType(), "Position of the band", this.getSelectedIndex());
        return holder;
    }

    @Override
    public final BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.GRAPEVINE;
    }

    @Override
    public final int getSchemeIndex() {
        return R.drawable.ic_discount_sticker_24dp;
    }

    @Override
    public final String getTitle() {
        return this.activity.getString(R.string.found_by_soltator_price_agent);
    }

    @Override
    public final synchronized void handleError(LoadCallback callback) throws IOException {
        // A synchronous request, so it must run off the main thread; the state preference is null
        // when never saved.
        Response response = ApiClient.prepare().exploreUWPP(null, null, null, null, null, null, null, null, null, null, null, null, CurrencyResolver.resolveCurrency(), CoreApplication.instance.getPreferences().getString("pref_key_state", null), null, null, null, null, null, null, null, null, null, null, 0, null, null, null, Boolean.TRUE, null, null, false, null, null, null, true, true, PriceAvailabilityType.DEFAULT).execute();
        // A null response, an HTTP failure and an empty body all end the same way.
        if(response == null || !response.isSuccessful() || ((ExploreResult)response.body()) == null) {
            callback.onError();
            return;
        }
        ArrayList vintages = VintageUtils.toVintageList(PriceAvailabilityHelper.parseSearchResult(((ExploreResult)response.body()), true).vintages);
        // The band needs at least two wines: a result of 0 or 1 vintages is reported as an error.
        if(vintages.size() <= 1) {
            callback.onError();
            return;
        }
        // Each successful load replaces bandsData with a fresh adapter, then copies in the band's
        // position and type label for that list.
        this.bandsData = new VintageListAdapter2(this.activity, SearchSource.MARKET_FOUND_BY_SOLTATOR_PRICE_AGENT, false, BandType.PRICE_AGENT_TOP_LIST);
        ((VintageListAdapter2)this.bandsData).addVintages(vintages);
        ((VintageListAdapter2)this.bandsData).hasPrices = true;
        ((VintageListAdapter2)this.bandsData).selectedPosition = this.getSelectedIndex();
        ((VintageListAdapter2)this.bandsData).searchQuery = this.getBandType();
        ReviewHelper.saveReviews(vintages);
        callback.onLoaded(this.bandsData);
    }

    @Override
    public final String getSubtitle() {
        return this.activity.getString(R.string.price_agent_top_list_subtitle);
    }
}
