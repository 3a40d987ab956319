/*
 * Loads one page of explore search results on a background executor and hands them to the activity
 * for display. run reads the filters from the activity's intent extras and reconciles the price
 * bounds with the saved user price range. It then builds a SearchParams on the activity, calls the
 * explore endpoint with or without price counts, and saves returned vintages to the local
 * database. It sends an analytics event and finally posts an ExploreResultsRunnable to the UI
 * thread. State is shared through ExploreResultsActivity fields (request model, result count,
 * facets, adapter, executor), and sticky FacetsParams events mark the facets as loading at the
 * start and loaded afterwards.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.soltator.CoreApplication;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.models.ExplorePriceCountTracking;
import com.soltator.models.PairF;
import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import analytics.Analytics;
import app.holders.Counter;
import app.holders.FacetsParams;
import app.learn.SearchParams;
import app.orders.ExploreResultsAdapter;
import app.ui2.CurrencyResolver;
import app.ui2.ExploreUrlBuilder;
import app.ui2.PriceAvailabilityHelper;
import model.VintageUtils;
import pricing.PriceRangeProvider;
import soltator.database.DatabaseHelper;

public final class ExploreResultsLoader implements Runnable {
    public final ExploreResultsActivity activity;
    /**
     * Zero-based page index; the request offset is page * 50 with a page size of 50, so page 2
     * asks for results 100 to 149.
     */
    public final long page;

    /** The executor that the activity ran this load on; a newer load replaces it. */
    public final Object executor;

    /**
     * Captures the activity's executor at construction, so the identity check before display can
     * tell whether a newer load has replaced this one since.
     */
    public ExploreResultsLoader(ExploreResultsActivity activity, long page) {
        this.activity = activity;
        this.page = page;
        this.executor = activity.executor;
    }

    @Override
    public final void run() {
        long currentPage = this.page;
        int i = ExploreResultsActivity.DEFAULT_FLAG;
        ExploreResultsActivity activity = this.activity;
        activity.getClass();
        // A sticky FacetsParams with no facets and false goes out first, so subscribers see a
        // loading state before the request; the failure path and the normal end repost it with
        // true.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new FacetsParams(null, false));
        Bundle extras = activity.getIntent().getExtras();
        // Style ids come from the styles extra, or null when the key is absent.
        List styleIds = getIds(extras);
        ArrayList typeIds = null;
        // Wine types arrive as WineType objects and are converted to their numeric ids; a present
        // key holding null leaves typeIds null, the same as an absent key.
        if (extras.containsKey("types")) {
            List types = (List) extras.getSerializable("types");
            if (types != null) {
                typeIds = new ArrayList(types.size());
                Iterator it = types.iterator();
                while (it.hasNext()) {
                    typeIds.add(Integer.valueOf(((WineType) it.next()).number()));
                }
            }
        }
        // Each filter stays null when its extra is absent, meaning the request carries no
        // constraint for it.
        List countryIds = extras.containsKey("countries") ? (List) extras.getSerializable("countries") : null;
        List grapeIds = extras.containsKey("grapes") ? (List) extras.getSerializable("grapes") : null;
        List foodIds = extras.containsKey("foods") ? (List) extras.getSerializable("foods") : null;
        List regionIds = null;
        if (extras.containsKey("regions")) {
            regionIds = (List) extras.getSerializable("regions");
        }
        List bottleSizeIds = extras.containsKey("bottle_size_ids") ? (List) extras.getSerializable("bottle_size_ids") : null;
        Float minRating = extras.containsKey("min_rating") ? extras.getFloat("min_rating", 0.0f) : null;
        List wineYears = extras.containsKey("wine_years") ? (List) extras.getSerializable("wine_years") : null;
        Boolean wsa = extras.containsKey("wsa") ? (Boolean) extras.getSerializable("wsa") : null;
        Boolean natural = extras.containsKey("natural") ? (Boolean) extras.getSerializable("natural") : null;
        Integer wsaYear = extras.containsKey("wsa_year") ? (Integer) extras.getSerializable("wsa_year") : null;
        Float minPrice = extras.containsKey("price_min") ? extras.getFloat("price_min", 0.0f) : null;
        Float maxPrice = extras.containsKey("price_max") ? extras.getFloat("price_max", Float.MAX_VALUE) : null;
        Currency currency = extras.containsKey("currency") ? (Currency) extras.getSerializable("currency") : null;
        // vc_only defaults to false when absent, so availability is only restricted when it is
        // set.
        boolean vcOnly = extras.containsKey("vc_only") ? extras.getBoolean("vc_only", false) : false;
        // The recent-history currency replaces the requested one only when both have non-empty,
        // differing codes; with no requested currency it is not used, and the resolver below
        // supplies one instead.
        if (extras.containsKey("recent_history_currency")) {
            Currency historyCurrency = (Currency) extras.getSerializable("recent_history_currency");
            if (currency != null && !TextUtils.isEmpty(currency.getCurrencyCode()) && !TextUtils.isEmpty(historyCurrency.getCurrencyCode()) && !historyCurrency.getCurrencyCode().equals(currency.getCurrencyCode())) {
                currency = historyCurrency;
            }
        }
        // Saved price range from preferences; when it is null or has no price_range, neither price
        // branch below changes anything.
        PriceRange priceRange = PriceRangeProvider.loadPriceRange(false);
        if (currency == null) {
            currency = CurrencyResolver.resolveCurrency();
        }
        // Explicit price bounds are stored in the saved range; otherwise the saved range fills them in
        if ((minPrice == null || maxPrice == null) && (!activity.offer || (minPrice == null && maxPrice == null))) {
            // Reached when a bound is missing, except in offer mode, where one explicit bound is
            // enough to take the else branch; e.g. offer mode with only price_min set goes to the
            // else branch.
            if (priceRange != null && priceRange.price_range != null) {
                minPrice = Float.valueOf((float) priceRange.price_range.minimum);
                maxPrice = Float.valueOf((float) priceRange.price_range.maximum);
                // Writing the adopted bounds into the intent makes later runs of this loader,
                // which read the intent's extras, see them as explicit prices.
                activity.getIntent().putExtra("price_min", minPrice);
                activity.getIntent().putExtra("price_max", maxPrice);
                ExploreResultsAdapter exploreResultsAdapter = activity.adapter;
                exploreResultsAdapter.minPrice = minPrice;
                exploreResultsAdapter.maxPrice = maxPrice;
                // The filter header shows the new price bounds once the main thread gets to it.
                Runnable refreshAction = () -> activity.adapter.notifyDataSetChanged();
                activity.pendingActions.post(refreshAction);
            }
        } else if (priceRange != null && priceRange.price_range != null) {
            // Explicit bounds are rounded to whole units and saved back as the user price range,
            // e.g. price_min 12.6 becomes 13 while a missing price_max keeps the saved maximum.
            priceRange.currency = currency;
            priceRange.price_range.minimum = minPrice != null ? Math.round(minPrice.floatValue()) : priceRange.price_range.minimum;
            priceRange.price_range.maximum = maxPrice != null ? Math.round(maxPrice.floatValue()) : priceRange.price_range.maximum;
            // Stored as Gson JSON under PREF_KEY_USER_PRICE_RANGE; apply writes it asynchronously.
            CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_USER_PRICE_RANGE", new Gson().toJson(priceRange, PriceRange.class)).apply();
        }
        // Availability precedence: vc_only or a merchant_type extra equal to vc selects vc, and
        // offer mode overrides both with xdo.
        PriceAvailabilityType availabilityType = Boolean.TRUE.equals(vcOnly) ? PriceAvailabilityType.vc : null;
        if (extras.containsKey("merchant_type")) {
            PriceAvailabilityType vcType = PriceAvailabilityType.vc;
            if (vcType.toString().equals(extras.getString("merchant_type", null))) {
                availabilityType = vcType;
            }
        }
        if (activity.offer) {
            availabilityType = PriceAvailabilityType.xdo;
        }
        ExplorePriceCountTracking explorePriceCountTracking;
        ArrayList arrayList;
        List<VintageBackend> backendVintages;
        androidx.collection.LongSparseArray<PriceAvailabilityResponse.Price> prices;
        MarketBackend market;
        try {
            PairF acidity = null;
            PairF fizziness = null;
            PairF intensity = null;
            PairF sweetness = null;
            PairF tannin = null;
            // The five taste ranges stay null unless a we_search object was passed.
            if (extras.containsKey("we_search")) {
                WineExplorerSearch wineExplorerSearch = (WineExplorerSearch) extras.getSerializable("we_search");
                acidity = wineExplorerSearch.getAcidity();
                fizziness = wineExplorerSearch.getFizziness();
                intensity = wineExplorerSearch.getIntensity();
                sweetness = wineExplorerSearch.getSweetness();
                tannin = wineExplorerSearch.getTannin();
            }
            SearchParams exploreRequestModel = new SearchParams();
            activity.exploreRequestModel = exploreRequestModel;
            // A fresh SearchParams is stored on the activity for each load; merchantId and
            // facetMerchantId become one-element id lists, or null when unset.
            if (activity.merchantId != null) {
                exploreRequestModel.countryIds = Collections.singletonList(activity.merchantId);
            } else {
                activity.exploreRequestModel.countryIds = null;
            }
            if (activity.facetMerchantId != null) {
                activity.exploreRequestModel.regionIds = Collections.singletonList(activity.facetMerchantId);
            } else {
                activity.exploreRequestModel.regionIds = null;
            }
            activity.exploreRequestModel.minRating = minRating;
            activity.exploreRequestModel.minPrice = minPrice;
            activity.exploreRequestModel.maxPrice = maxPrice;
            activity.exploreRequestModel.currency = currency;
            activity.preferences.getString("pref_key_state", null);
            activity.exploreRequestModel.acidity = acidity;
            activity.exploreRequestModel.fizziness = fizziness;
            activity.exploreRequestModel.intensity = intensity;
            activity.exploreRequestModel.sweetness = sweetness;
            activity.exploreRequestModel.tannin = tannin;
            // Offer mode sends vintage 0; otherwise the application's vintage year is sent.
            activity.exploreRequestModel.vintage = activity.offer ? 0 : CoreApplication.getVintageYear().intValue();
            activity.exploreRequestModel.availabilityType = availabilityType;
            activity.exploreRequestModel.keyword = activity.searchUrl;
            activity.exploreRequestModel.inStock = vcOnly;
            retrofit2.Response exploreResponse;
            // With newDefaultSortingBestPicks the price-count variant is called and a tracker is
            // created; a non-null tracker later selects parseExploreResult and adds its tracking
            // arguments to the analytics event.
            if (activity.newDefaultSortingBestPicks) {
                explorePriceCountTracking = new ExplorePriceCountTracking();
                exploreResponse = ExploreUrlBuilder.exploreWithPriceCounts(network2.ApiClient.getInstance().getService(), (int) currentPage * 50, 50, activity.exploreRequestModel, styleIds, regionIds, typeIds, countryIds, grapeIds, foodIds, wineYears, wsa, wsaYear, natural, bottleSizeIds, activity.adapter.sortData);
            } else {
                exploreResponse = ExploreUrlBuilder.explore(network2.ApiClient.getInstance().getService(), (int) currentPage * 50, 50, activity.exploreRequestModel, styleIds, regionIds, typeIds, countryIds, grapeIds, foodIds, wineYears, wsa, wsaYear, natural, bottleSizeIds, activity.adapter.sortData);
                explorePriceCountTracking = null;
            }
            // A finishing activity or an unsuccessful HTTP response returns here without reposting
            // facets, so the sticky FacetsParams posted at the start remains the latest one.
            if (activity.isFinishing() || !exploreResponse.isSuccessful()) {
                return;
            }
            arrayList = new ArrayList();
            ExploreResult exploreResult = (ExploreResult) exploreResponse.body();
            if (exploreResult != null) {
                market = exploreResult.market;
                // Vintages and prices are parsed only when the market has a currency; otherwise
                // both stay null and nothing is saved or listed, though the count and facets are
                // still taken below.
                if (market != null && market.currency != null) {
                    PriceAvailabilityHelper.ExploreResultWrapper wrapper;
                    if (explorePriceCountTracking != null) {
                        // The last boolean is true when no merchantId is set.
                        wrapper = PriceAvailabilityHelper.parseExploreResult(exploreResult, explorePriceCountTracking, activity.merchantId == null, soltator.database.DatabaseHelper.getDaoSession());
                    } else {
                        wrapper = PriceAvailabilityHelper.parseSearchResult(exploreResult, activity.merchantId == null);
                    }
                    backendVintages = wrapper.vintages;
                    prices = wrapper.prices;
                } else {
                    market = null;
                    prices = null;
                    backendVintages = null;
                }
                // The total match count is kept on the activity and broadcast as a Counter event.
                activity.numberOfResults = exploreResult.records_matched;
                activity.facets = exploreResult.facets;
                org.greenrobot.eventbus.EventBus.getDefault().post(new Counter(activity.numberOfResults));
            } else {
                market = null;
                backendVintages = null;
                prices = null;
            }
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new FacetsParams(activity.facets, true));
        } catch (Exception e) {
            Log.e("ExploreResultsActivity", "Exception: " + e);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new FacetsParams(activity.facets, true));
            return;
        }
        // Flavor keywords are collected only when singleNoteFlavors or notesRowFlavors is on;
        // otherwise the map passed on is null.
        HashMap hashMap = (activity.singleNoteFlavors || activity.notesRowFlavors) ? new HashMap() : null;
        if (backendVintages != null && !backendVintages.isEmpty()) {
            // All saves for the page share one transaction, marked successful only after every
            // vintage was saved; endTransaction also runs on failure before the error is rethrown.
            DatabaseHelper.beginNonExclusiveTransaction();
            try {
                for (VintageBackend backendVintage : backendVintages) {
                    VintageUtils.saveVintage(backendVintage, false);
                    // The vintage matching excluded_wine_id is saved but left out of the list, and
                    // the result count drops by one, e.g. 120 matches become 119.
                    if (!activity.getIntent().hasExtra("excluded_wine_id") || activity.getIntent().getLongExtra("excluded_wine_id", 0) != backendVintage.getId()) {
                        // The saved row is reloaded as a Vintage entity, so the list holds
                        // database objects and the flavor map is keyed by their ids.
                        Vintage vintage = DatabaseHelper.getVintageDao2().load(backendVintage.getId());
                        arrayList.add(vintage);
                        if (hashMap != null && backendVintage.wine != null && backendVintage.wine.taste != null) {
                            List<FlavorKeywordAndGroup> top5PrimaryKeywords = backendVintage.wine.taste.getTop5PrimaryKeywords();
                            if (!top5PrimaryKeywords.isEmpty()) {
                                // Only non-empty top-five keyword lists enter the map.
                                hashMap.put(vintage.getId(), top5PrimaryKeywords);
                            }
                        }
                    } else {
                        activity.numberOfResults--;
                    }
                }
                DatabaseHelper.setTransactionSuccessful();
                DatabaseHelper.endTransaction();
            } catch (Throwable th) {
                DatabaseHelper.endTransaction();
                throw th;
            }
        }
        // Analytics arguments alternate a name and its value.
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add("Number of results");
        arrayList2.add(Integer.valueOf(activity.numberOfResults));
        arrayList2.add("Main filter");
        arrayList2.add(Boolean.valueOf(extras.containsKey("main_filter")));
        if (activity.merchantKey != null) {
            arrayList2.add("Source");
            arrayList2.add("Merchant Storefront");
        }
        arrayList2.add("Page");
        arrayList2.add(Long.valueOf(currentPage));
        if (explorePriceCountTracking != null) {
            // Price-count tracking arguments are computed from the number of vintages actually
            // listed.
            arrayList2.addAll(explorePriceCountTracking.getTrackingArgs(arrayList.size()));
        }
        activity.eventTracker.track(Analytics.AnalyticsEvent.EXPLORER_SEARCH_RESULTS_SCREEN_SHOW, (Serializable[]) arrayList2.toArray(new Serializable[arrayList2.size()]));
        // Paging is given the total count after exclusions, not the page size.
        activity.pagingScrollHelper.setDto(activity.numberOfResults);
        // Checked again because the activity can finish during the database work; a load that a
        // newer one replaced (loadNextPage shuts this loader's executor down) lists nothing, also
        // when the newer one cleared the list after this page was handed on.
        if (!activity.isFinishing() && !Thread.currentThread().isInterrupted()) {
            Runnable show = new ExploreResultsRunnable(activity, market, hashMap, arrayList, prices, currentPage);
            // The executor is compared again on the main thread because a newer load can replace
            // this one while the runnable waits in the UI queue.
            activity.runOnUiThread(() -> {
                if (this.activity.executor == executor) {
                    show.run();
                }
            });
        }
    }

    /**
     * Reads the styles extra as a list, or null when the key is absent.
     */
    private List getIds(Bundle bundle) {
        return bundle.containsKey("styles") ? (List) bundle.getSerializable("styles") : null;
    }
}
