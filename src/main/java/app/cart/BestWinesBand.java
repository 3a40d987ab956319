/*
 * Fills a market band with wines from one storefront, narrowed to reds or whites when the title
 * resource matches one of those two. The title resource picks the wine-type filter sent by load
 * and the background from getBackgroundResource. Resolved to text, it is also the band type
 * reported to analytics. load runs the explore request, rejects an incomplete or empty response,
 * and hands the matched vintages to bindDeals. It then configures dealsAdapter before reporting
 * success.
 */
package app.cart;

import retrofit2.Response;

import app.clubs.binders.MarketBandBaseBinder;
import app.clubs.binders.VintageBinder;
import app.orders.StableIdAdapter;
import app.campaign.CardBinder;
import app.ui2.CurrencyResolver;
import model.VintageUtils;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;

import analytics.Analytics;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ResultCallback;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import network2.ApiClient;

public class BestWinesBand extends MarketBandBaseBinder {
    public final long storefrontId;
    public final SearchSource upsellingType;
    public final String titleText;
    public final int titleRes;

    public BestWinesBand(StableIdAdapter parent, FragmentActivity activity, FragmentManager fragmentManager, long storefrontId, int titleRes, SearchSource upsellingType) {
        super(parent);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.storefrontId = storefrontId;
        this.upsellingType = upsellingType;
        // Resolved once here for analytics, while getTitle resolves the same resource again on
        // each call.
        this.titleText = activity.getString(titleRes);
        this.titleRes = titleRes;
    }

    @Override // app.clubs.binders.MarketBandBaseBinder, app.campaign.CardBinder
    public final void onBandBound() {
    }

    @Override // app.campaign.CardBinder
    public final String getTitle() {
        return this.activity.getString(this.titleRes);
    }

    @Override // app.campaign.CardBinder
    public final int getBackgroundResource() {
        // Only the two known title resources map to a drawable; any other title gives 0.
        if (this.titleRes == R.string.best_reds_for_you) {
            return R.drawable.red;
        }
        if (this.titleRes == R.string.best_whites_for_you) {
            return R.drawable.white;
        }
        return 0;
    }

    @Override // app.clubs.binders.MarketBandBaseBinder, app.campaign.CardBinder
    public final CardBinder.CardViewHolder onCreateViewHolder(ViewGroup parent) {
        CardBinder.CardViewHolder vh = super.onCreateViewHolder(parent);
        addScrollListener(vh.recyclerView);
        // dealsAdapter exists only after load has bound deals, so a holder created before that
        // skips the price request.
        if (this.dealsAdapter != null) {
            loadPriceAvailability(0, 3, null);
        }
        return vh;
    }

    @Override // app.campaign.CardBinder
    public final void load(ResultCallback resultCallback) throws IOException {
        setCallback(resultCallback);
        SoltatorGoRestInterface restInterface = ApiClient.getInstance().getRestInterface();
        // For any other title the list stays empty and an empty list is sent.
        ArrayList<Integer> wineTypes = new ArrayList<>();
        if (this.titleRes == R.string.best_reds_for_you) {
            wineTypes.add(Integer.valueOf(WineType.RED.number()));
        } else if (this.titleRes == R.string.best_whites_for_you) {
            wineTypes.add(Integer.valueOf(WineType.WHITE.number()));
        }
        // execute() runs the Retrofit call on the calling thread, so an IOException leaves load
        // without notifying the callback. The storefront id goes as a one-element list, and the
        // stored "pref_key_state" value may be null.
        Response<ExploreResult> result = restInterface.exploreUWPP(null, wineTypes, null, null, null, null, Collections.singletonList(Long.valueOf(this.storefrontId)), null, null, null, null, null, CurrencyResolver.resolveCurrency(), CoreApplication.application.getPreferences().getString("pref_key_state", null), null, null, null, null, null, null, null, null, null, null, 0, null, null, null, null, null, null, false, null, null, null, false, false, null).execute();
        // A missing currency or an empty match list counts as failure: the callback gets an error
        // and nothing is bound.
        if (result == null || !result.isSuccessful() || result.body() == null || result.body().market.currency == null || result.body().matches == null || result.body().matches.isEmpty()) {
            notifyError();
            return;
        }
        PriceAvailabilityHelper.ExploreResultWrapper priceAvailabilities = PriceAvailabilityHelper.parseSearchResult(result.body(), true);
        ArrayList<Vintage> matchedVintages = VintageUtils.toVintageList(priceAvailabilities.vintages);
        // bindDeals must leave dealsAdapter set, because the following lines write to it without a
        // null check.
        bindDeals(matchedVintages, this.activity, this.fragmentManager, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, this.upsellingType);
        this.dealsAdapter.pendingId = this.storefrontId;
        this.dealsAdapter.loadCountry();
        this.dealsAdapter.hasPrices = true;
        this.dealsAdapter.priceRange = priceAvailabilities;
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MERCHANT_STOREFRONT_SHOW_BAND, "Band type", this.titleText, "Layout", VintageBinder.getSectionTitle(this.dealsAdapter));
        // Success is reported only after the adapter is configured and the event tracked.
        notifySuccess();
    }

    @Override // app.clubs.binders.VintageBinder
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Binding adds nothing beyond the cast, which throws if the holder is not a
        // CardViewHolder.
        CardBinder.CardViewHolder vh = (CardBinder.CardViewHolder) viewHolder;
    }
}
