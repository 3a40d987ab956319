/*
 * Subclasses supply only applyPreferences, and everything else follows from the fields it sets.
 * load fetches the user's preference profile, stores it locally and shuffles the interested list.
 * It then lets the subclass pick one preference, which fills the grape, region or style ids,
 * filter, title, image and optional deepdive. Next it runs an explore search with those ids and
 * objectId, binds the matched vintages as deals and reports success; every other path that returns
 * normally reports an error. getTitle, getBackgroundImage and getScheme read the same fields
 * afterwards.
 */
package app.cart;

import retrofit2.Response;

import app.campaign.CardBinder;
import app.clubs.binders.MarketBandBaseBinder;
import app.clubs.binders.VintageBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import analytics.Analytics;
import callback.ResultCallback;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import com.soltator.views.BubblesTextureView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui2.CurrencyResolver;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import app.ui2.UriUtils;
import app.ui2.UserWinePreferenceSync;
import model.VintageUtils;
import network2.ApiClient;

/**
 * Band of wines matching one of the user's taste preferences.
 */
public abstract class WineBrowseSection extends MarketBandBaseBinder {
    /**
     * Sent to the explore search as a single-element list and stored as the deals adapter's
     * pending id.
     */
    public final long objectId;
    /**
     * These id lists start empty, and applyPreferences replaces the relevant one with a single id,
     * so the others go to the search empty.
     */
    public ArrayList regionIds = new ArrayList<>();
    public ArrayList grapeIds = new ArrayList<>();
    public ArrayList styleIds = new ArrayList<>();
    public String headerTitle;
    public String imageUrl;
    public GrapeDeepdive deepdive;
    /**
     * Grape preferences set a varietal filter; when unset it reaches the search as null.
     */
    public GrapeFilter filter;

    public final SearchSource sectionParams;

    public WineBrowseSection(ListBindAdapter itemClickListener, FragmentActivity activity,
                             FragmentManager fragmentManager, long objectId, SearchSource sectionParams) {
        super(itemClickListener);
        // Stored on inherited fields that load later passes to bindDeals.
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.objectId = objectId;
        this.sectionParams = sectionParams;
    }

    @Override
    public final CardBinder.CardViewHolder onCreateViewHolder(ViewGroup parent) {
        CardBinder.CardViewHolder cardViewHolder = super.onCreateViewHolder(parent);
        addScrollListener(cardViewHolder.recyclerView);
        // Price availability is requested here only when a deals adapter already exists.
        if (dealsAdapter != null) {
            loadPriceAvailability(0, 3, null);
        }
        return cardViewHolder;
    }

    @Override
    public final void onBandBound() {
    }

    @Override
    public final BubblesTextureView.Scheme getScheme() {
        // Without a deepdive there is no scheme. Each color value maps to a scheme: 3 and 4 share
        // RUBY, and any value outside 1 to 5 falls back to GOLDEN, as 1 does.
        if (this.deepdive != null) {
            switch (this.deepdive.color) {
                case 1:
                    return BubblesTextureView.Scheme.GOLDEN;
                case 2:
                    return BubblesTextureView.Scheme.CASH;
                case 3:
                case 4:
                    return BubblesTextureView.Scheme.RUBY;
                case 5:
                    return BubblesTextureView.Scheme.CASETTA;
                default:
                    return BubblesTextureView.Scheme.GOLDEN;
            }
        }
        return null;
    }

    @Override
    public final void load(ResultCallback callback) throws IOException {
        setCallback(callback);
        ApiClient.getInstance();
        Response response = ApiClient.getRestInterface()
                .getWinePreferenceProfile(CoreApplication.getCurrentUserId()).execute();
        // Both requests run synchronously on the calling thread. An IOException propagates to the
        // caller instead of reaching notifyError.
        if (response.isSuccessful()) {
            WinePreferenceProfileBackend backend = (WinePreferenceProfileBackend) response.body();
            // The profile is imported into local storage before the band is built, whatever the
            // later outcome.
            UserWinePreferenceSync.importProfile(CoreApplication.getCurrentUserId(), backend);
            if (backend.interested != null && !backend.interested.isEmpty()) {
                // Shuffling lets repeated loads pick a different matching preference each time.
                Collections.shuffle(backend.interested);
                applyPreferences(backend.interested);
                if (styleIds != null || grapeIds != null || regionIds != null) {
                    Response exploreResultApiResponse = network2.ApiClient.getApi()
                            .exploreUWPP(styleIds, null, null, grapeIds, null, regionIds,
                                    Collections.singletonList(objectId), null, null, null, null, null,
                                    CurrencyResolver.resolveCurrency(),
                                    CoreApplication.instance.getPreferences().getString("pref_key_state", null),
                                    null, null, null, null, null, null, null, null, null, null,
                                    0, null, null, filter, null, null, null, false, null, null, null,
                                    false, false, null).execute();
                    // The band needs a successful response with a market currency and at least two
                    // matches; one match or none ends in notifyError.
                    if (exploreResultApiResponse.isSuccessful()) {
                        ExploreResult exploreResult = (ExploreResult) exploreResultApiResponse.body();
                        if (exploreResult != null && exploreResult.market.currency != null) {
                            List<MatchBackend> matchBackends = exploreResult.matches;
                            if (matchBackends != null && matchBackends.size() > 1) {
                                // The wrapper supplies both the vintages to bind and the price
                                // range kept on the adapter.
                                PriceAvailabilityHelper.ExploreResultWrapper wrapper =
                                        PriceAvailabilityHelper.parseSearchResult(exploreResult, true);
                                bindDeals(VintageUtils.toVintageList(wrapper.vintages), activity, fragmentManager,
                                        Analytics.AnalyticsEvent.MARKET_ACTION_BAND, sectionParams);
                                dealsAdapter.pendingId = objectId;
                                dealsAdapter.loadCountry();
                                dealsAdapter.hasPrices = true;
                                dealsAdapter.priceRange = wrapper;
                                // Tracked only after the deals are bound, with the adapter's
                                // section title as the layout value.
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.MERCHANT_STOREFRONT_SHOW_BAND,
                                        "Band type", "Because you like", "Layout",
                                        VintageBinder.getSectionTitle(dealsAdapter));
                                notifySuccess();
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached by every path that did not return after binding deals.
        notifyError();
    }

    /**
     * Picks the preference that fills the search ids, the title and the image of this band.
     */
    public abstract void applyPreferences(List<UserWinePreferenceBackend> preferences);

    @Override
    public final String getTitle() {
        return this.headerTitle;
    }

    @Override
    public final Uri getBackgroundImage() {
        // Stored locations are given an https scheme before parsing; with no image the band gets
        // null.
        if (this.imageUrl != null) {
            return Uri.parse(UriUtils.withHttpsScheme(imageUrl));
        }
        return null;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardBinder.CardViewHolder cardViewHolder = (CardBinder.CardViewHolder) viewHolder;
    }
}
