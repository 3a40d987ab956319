/*
 * Loads a market band of best-selling vintages for the user's current country or state, and
 * supplies its title and card. handleError runs a blocking explore request for the top list and
 * converts the result to vintages. It stores them in a new VintageListAdapter2 in bandsData and
 * hands that adapter to the LoadCallback. An empty or failed response ends in onError instead.
 * onCreateViewHolder reuses the base card and logs one show event for each holder it creates.
 */
package app.market.band;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.TopListFilter;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.views.BubblesTextureView;

import java.io.IOException;
import java.util.ArrayList;

import analytics.Analytics;
import retrofit2.Response;
import app.adapters.VintageListAdapter2;
import app.campaign.CardBinder;
import app.clubs.binders.MarketBandBase;
import app.ui.AppHelpers2;
import on.BandType;
import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.ui2.CountryQueries;
import app.ui2.CurrencyResolver;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import model.VintageUtils;
import network2.ApiClient;
import user.util.ReviewHelper;

/**
 * Band containing best selling vintages.
 */

public final class BestsellersBand extends MarketBandBase<VintageListAdapter2> {

    public final FragmentActivity activity;

    public BestsellersBand(EnumMapBindAdapter adapter, FragmentActivity activity) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public final BandType getBandSection() {
        return BandType.BESTSELLERS;
    }

    @Override
    public final BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.BARREL;
    }

    @Override
    public final String getTitle() {
        // The place named in the title is the expanded state name when the API client has a state
        // code. Otherwise it is the country name looked up from the client's country code.
        return activity.getString(R.string.bestsellers_title,
                TextUtils.isEmpty(ApiClient.getStateCode()) ?
                        CountryQueries.getCountryNameByCode(ApiClient.getCountryCode()) :
                        AppHelpers2.expandStateCode(activity.getResources(), ApiClient.getStateCode()));
    }

    @Override
    public final String getBandType() {
        return "Bestsellers";
    }

    /**
     * Synchronized so that two loads on the same band cannot build and publish bandsData at the
     * same time. An IOException from the request is thrown to the caller and is not reported
     * through onError.
     */
    @Override
    public final synchronized void handleError(LoadCallback viewCallback) throws IOException {
        //fetching bestsellers from the server
        Response<ExploreResult> searchApiResponse = ApiClient.getInstance().getApi()
                .exploreUWPP(null, null, null, null, null, null, null, null,
                        null, null, null, null, CurrencyResolver.resolveCurrency(),
                        CoreApplication.instance.getPreferences().getString("pref_key_state", null), null, null, null, null,
                        null, null, null, null, null, null, 0, null, null, null, false, null, null, true,
                        TopListFilter.VC, null, null, true, true, null).execute();
        // Three cases fall through to the onError call at the end: a response that is not
        // successful, a null body, and a result that yields no vintages.
        if (searchApiResponse.isSuccessful()) {
            ExploreResult response = searchApiResponse.body();
            if (response != null) {
                ArrayList vintages = VintageUtils.toVintageList(PriceAvailabilityHelper
                        .parseSearchResult(response, true)
                        .vintages
                );
                if (!vintages.isEmpty()) {
                    // Every adapter field is set before onLoaded, so the callback receives a fully
                    // configured adapter.
                    bandsData = new VintageListAdapter2(activity, SearchSource.MARKET_BESTSELLERS, false, BandType.BESTSELLERS);
                    bandsData.addVintages(vintages);
                    bandsData.hasPrices = true;
                    bandsData.selectedPosition = getSelectedIndex();
                    // The band type string also serves as the adapter's search query label.
                    bandsData.searchQuery = getBandType();

                    ReviewHelper.processVintages(vintages);
                    viewCallback.onLoaded(bandsData);
                    // Returning here skips the onError call that every failing path reaches.
                    return;
                }
            }
        }
        viewCallback.onError();
    }


    @Override
    public final CardBinder.CardViewHolder onCreateViewHolder(ViewGroup parent) {
        CardBinder.CardViewHolder cardViewHolder = super.onCreateViewHolder(parent);
        // The event is logged when a holder is created, not on each bind, and names the layout as
        // "Perfect Bottles".
        Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.MARKET_SHOW_BAND,
                "Band type", getBandType(),
                "Position of the band", getSelectedIndex(),
                "Layout", "Perfect Bottles");
        return cardViewHolder;
    }
}
