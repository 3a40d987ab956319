/*
 * Runs the wine search screen: each query change is posted as searchRunnable to a private
 * HandlerThread, and results come back either from a SearchLoader (no merchant) or from a Retrofit
 * explore call limited to the host's merchant. Both paths end in updateResults, which builds or
 * refills a SearchAdapter and uses setLayoutState to switch the list, empty, offline and progress
 * children. A selected grape, style or country instead queues an ExploreVintagesJob on the
 * JobManager; its ExploreVintagesResult arrives through EventBus while the fragment is started and
 * is shown by showLookupResults with a WineBandAdapter. The host activity must implement
 * SearchHost. prefs, restApi, wineSearcher and filterState are read here but never assigned by
 * this class, so they must be set before the view is created and before searching.
 */
package app.fragments.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lapism.searchview.SearchView;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.MelraRoHistory;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineType;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.Facet;
import com.soltator.restmanager.vivinomodels.Facets;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.PagingScrollHelper;
import com.soltator.workers.SendSignalWorker;

import app.learn.SearchAdapter;
import app.learn.SearchLandingAdapter;
import app.learn.WineBandAdapter;
import analytics.Analytics;
import app.callbacks.CallbackDispatcher;
import app.checkout4.ClickHandler;
import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import soltator.database.DatabaseHelper;
import app.dispatch6.MultiTypeCallback;
import app.holders.ClassHolder;
import holders.ExploreVintagesResult;
import com.birbit.android.jobqueue.JobManager;
import filters.FilterListener;
import app.ui.AppHelpers;
import search.ProfileSearchHelper;
import app.jobs.ExploreVintagesJob;
import app.ui2.AppConfigManager;
import app.ui2.ExploreIntentBuilder;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.ExperimentSettings;
import model.VintageUtils;
import network.RequestError;
import app.popular.PopularCategorySections;
import search.SearchItem;
import search.SearchLoader;
import app.adapters.MerchandizingSettings;
import app.analytics.AnalyticsTracker;
import actions.ClickActionResolver;
import app.minelor.ClickDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import soltator.web.app.R;

public class SearchAllFragment extends Fragment
        implements PagingScrollHelper.Callbacks,
        FilterListener,
        SearchAdapter.SearchListener {
    /**
     * Maps an unaccented spelling to its accented form, for example "rose" to "rosé"; the
     * double-brace initializer builds an anonymous HashMap subclass filled at class load.
     */
    public static final HashMap<String, String> accentedWords = new HashMap<String, String>() {{
        put("rose", "rosé");
        put("chateau", "château");
    }};

    /**
     * State ids for setLayoutState; each matches the index (1 to 4) that setLayoutState passes
     * with one of the four children of topLayout.
     */
    private static final int WINE_LABELS_RECYCLERVIEW_ID = 1;
    private static final int NO_RESULTS_WRAPPER_ID = 2;
    private static final int OFFLINE_SCREEN_ID = 3;
    private static final int PROGRESS_BAR_ID = 4;

    /**
     * Argument key for the serializable popular category read in onCreate.
     */
    private static final String KEY_CONFIG_POPULAR_CATEGORY = "keyConfigPopularCategory";

    public RecyclerView recyclerView;
    public PagingScrollHelper pagingHelper;
    public TextView merchantNotFoundText, noWineMatchText, errorTitle, errorDescription;
    public SearchAdapter searchAdapter;
    public RelativeLayout noResultWrapper;
    public RelativeLayout topLayout;
    public ProgressBar progressBar;

    public PopularCategorySections.CategoryVariant popularCategory;

    public SearchHost host;

    /**
     * query and searchQuery are both set to the same text in onQueryTextChange; query feeds the
     * merchant explore call and the no-match text, searchQuery the SearchLoader, the search
     * history and analytics.
     */
    public String query;
    public String searchQuery;
    /**
     * Offset of the last requested page; loadNextPage ignores a repeated non-zero offset, while
     * offset 0 always reloads.
     */
    public long pageOffset;
    /**
     * Only ever cleared, when the loader delivers a first page (offset 0).
     */
    public boolean busy;

    public SharedPreferences prefs;
    public String presentationType;
    /**
     * Set once the user picks a presentation in showSearchResults; from then on updateResults
     * keeps presentationType instead of choosing a default.
     */
    private boolean presentationChosen;
    /**
     * The in-flight merchant explore request, or null; a newer request or onDestroy cancels it.
     */
    public retrofit2.Call<ExploreResult> exploreCall = null;
    public SoltatorGoRestInterface restApi;
    public Merchant merchant;
    public AnalyticsTracker filterState;
    public ExperimentSettings cacheStore;

    public Country selectedCountry;
    public Region selectedRegion;
    public Grape selectedGrape;
    public WineStyle selectedStyle;
    public String lastQuery = "";
    /**
     * Forces performSearch into the plain search path even when a selection would otherwise route
     * it to a lookup; set when a lookup returns no vintages and cleared by loadNextPage.
     */
    public boolean reloadRequested;
    /**
     * Stops performSearch from queuing a second ExploreVintagesJob; reset when an
     * ExploreVintagesResult or ClassHolder event for this class arrives.
     */
    public boolean searchSent;

    /**
     * Created lazily by setSearchThreadActive(true) and torn down in onPause, so both are null
     * while the fragment is paused.
     */
    public Handler searchHandler;
    public HandlerThread searchThread;

    public ViewGroup offlineScreen;

    /**
     * Raw result lists per category; under useNewSearch, hasAnyResults checks them, and a new
     * adapter receives them through updateSearchData.
     */
    public ArrayList grapeResults;
    public ArrayList wineResults;
    public ArrayList regionResults;
    public ArrayList countryResults;
    public ArrayList styleResults;

    public List<Country> countries;
    public List<Grape> grapes;
    public List<Region> regions;
    public List<WineStyle> wineStyles;
    public List<WineType> wineTypes;
    /**
     * Runs the ExploreVintagesJob lookups queued by performSearch.
     */
    public JobManager wineSearcher;
    public SearchLoader searchLoader;

    /**
     * One reused instance, so removeCallbacksAndMessages(null) in onQueryTextChange drops any
     * not-yet-run search before the new one is posted.
     */
    public final SearchTask searchRunnable = new SearchTask(this, 0);
    /**
     * Fixed at construction from MerchandizingSettings; it switches presentation defaults, paging
     * counts, offline handling and hasAnyResults throughout this class.
     */
    public final boolean useNewSearch = MerchandizingSettings.Companion.hasVouchersOrDeals();
    /**
     * Posted on the list by stopLoading so performSearch runs on the UI thread after the local
     * search ends.
     */
    public final Runnable deferredAction = () -> performSearch(this);
    /**
     * Rows handed to SearchLandingAdapter when there is no query and nothing is selected.
     */
    public ArrayList pendingResults = null;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Relies on host having been stored in onAttach.
        super.onActivityCreated(savedInstanceState);
        host.setupToolbar();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement SearchHost throws ClassCastException here; it is only
        // logged, and host keeps its previous value.
        try {
            host = (SearchHost) context;
        } catch (Exception e) {
            Log.e("SearchAllSoltatorFragment", "Exception", e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments popularCategory stays null.
        if (getArguments() != null) {
            popularCategory = (PopularCategorySections.CategoryVariant) getArguments().getSerializable(KEY_CONFIG_POPULAR_CATEGORY);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.merchant_change_winerecyclerview, container, false);
        // A null merchant means a search over all wines; a non-null one routes loadNextPage to the
        // merchant-scoped explore call and changes the empty-state texts.
        this.merchant = this.host.getMerchant();

        recyclerView = view.findViewById(R.id.listviewWineListActivity);
        TextView tv1 = view.findViewById(R.id.no_wine_found_TextView);
        merchantNotFoundText = view.findViewById(R.id.no_wine_found_merchant_TextView);
        noWineMatchText = view.findViewById(R.id.no_wine_match_TextView);
        TextView explore_tv = view.findViewById(R.id.try_new_serach_TextView);
        TextView soltatorSearchExploreTv = view.findViewById(R.id.search_all_of_soltator_TextView);
        progressBar = view.findViewById(R.id.list_loadingProgress);
        offlineScreen = view.findViewById(R.id.rlOfflineScreen);
        errorTitle = offlineScreen.findViewById(R.id.txtErrorMessage);
        errorDescription = offlineScreen.findViewById(R.id.txtTryAgain);
        noResultWrapper = view.findViewById(R.id.no_result_wrapper);
        topLayout = view.findViewById(R.id.rl_top);

        // This fragment's loadNextPage implements the helper's callbacks; the page size of 10 is
        // what loadNextPage passes to the SearchLoader.
        pagingHelper = new PagingScrollHelper(this, null);
        pagingHelper.setPageSize(10);

        recyclerView.addOnScrollListener(pagingHelper);

        offlineScreen.setVisibility(View.GONE);

        // Without a merchant the merchant-specific empty-state texts are hidden and the generic
        // message is used.
        if (merchant == null) {
            tv1.setText(R.string.no_wines_found);
            merchantNotFoundText.setVisibility(View.GONE);
            soltatorSearchExploreTv.setVisibility(View.GONE);
        }

        view.findViewById(R.id.btnRetry).setOnClickListener(new ClickDispatcher(this, 14));

        topLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));

        soltatorSearchExploreTv.setOnClickListener(new app.checkout3.ClickDispatcher(this, 11));

        explore_tv.setOnClickListener(new ClickHandler(this, 9));

        // When remote config sets default_price_view to "price_view" (any case), the FULL
        // presentation is forced and stored under "presentation_type", which updateResults later
        // reads in the old search mode.
        if ("price_view".equalsIgnoreCase(AppConfigManager.getInstance().getString("default_price_view"))) {
            presentationType = "FULL";
            prefs.edit().putString("presentation_type", presentationType).apply();
        }

        return view;
    }

    /**
     * Acts only on a first page: hides the progress bar, shows the list and refreshes it with an
     * empty list. Callers reach it only when hasAnyResults is true, which needs useNewSearch;
     * append false then keeps the paging helper from counting this empty refresh.
     */
    public final void showFirstPageState(long offset) {
        if (offset == 0) {
            setViewVisibility(View.GONE, progressBar);
            setLayoutState(topLayout, WINE_LABELS_RECYCLERVIEW_ID);
            updateResults(new ArrayList<>(), false);
        }
    }

    /**
     * Idempotent in both directions. Turning off first drops every queued search, then quitSafely
     * lets the looper stop after anything already due, so a running search finishes but no new one
     * starts.
     */
    public final void setSearchThreadActive(boolean active) {
        if (active) {
            if (searchHandler == null) {
                searchThread = new HandlerThread("SearchThread");
                searchThread.start();
                searchHandler = new Handler(searchThread.getLooper());
            }
        } else {
            if (searchHandler != null) {
                searchHandler.removeCallbacksAndMessages(null);
                searchThread.quitSafely();
                searchThread = null;
                searchHandler = null;
            }
        }
    }


    /**
     * Swaps the list's adapter for a WineBandAdapter with the lookup vintages and the optional
     * grape deep-dive data, then sends a grape or style lookup signal (grape wins when both are
     * set) and logs the suggestion type.
     */
    public final void showLookupResults(List<Vintage> vintages, Grape grape, WineStyle style, Country country, GrapeDeepdive grapeDeepdiveResponse) {
        setViewVisibility(View.GONE, offlineScreen);
        setLayoutState(topLayout, WINE_LABELS_RECYCLERVIEW_ID);
        WineBandAdapter adapter = new WineBandAdapter(((AppCompatActivity) getActivity()),
                getActivity().getSupportFragmentManager(),
                vintages,
                grape,
                style,
                country,
                merchant,
                grapeDeepdiveResponse, query);
        recyclerView.setAdapter(adapter);
        if (grape != null) {
            SendSignalWorker.enqueue(getContext(), new SignalInput(SignalType.Name.UWP_GRAPE_LOOKUP, grape.getId()));
        } else if (style != null) {
            SendSignalWorker.enqueue(getContext(), new SignalInput(SignalType.Name.UWP_STYLE_LOOKUP, style.getId()));
        }
        logSuggestionShow(grape, style, selectedRegion);
    }

    /**
     * Picks the first non-null of grape, style and region, else "wine_country"; for example a null
     * grape with a set style logs "wine_style".
     */
    public static void logSuggestionShow(Grape grape, WineStyle style, Region region) {
        String cat = grape != null ? "grape" : (style != null ? "wine_style" : (region != null ? "region" : "wine_country"));
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.SEARCH_SUGGESTION_SHOW,
                "suggestion_type", cat);
    }

    /**
     * Routes a search three ways. A non-blank query with a merchant or with no selection, or a
     * pending reload, restarts paging at offset 0. With nothing selected the landing adapter is
     * shown. Otherwise a lookup job is queued once. For example query "merlot", no merchant and a
     * selected grape skips the first branch and queues a grape lookup. query must be non-null here
     * because trim is called on it.
     */
    public static void performSearch(SearchAllFragment fragment) {
        if ((!TextUtils.isEmpty(fragment.query.trim()) && (fragment.merchant != null || (fragment.selectedStyle == null && fragment.selectedGrape == null && fragment.selectedCountry == null))) || fragment.reloadRequested) {
            fragment.pageOffset = 0;
            fragment.pagingHelper.reset();
            fragment.loadNextPage(fragment.pageOffset);
        } else if (fragment.selectedGrape == null && fragment.selectedStyle == null && fragment.selectedCountry == null) {
            fragment.recyclerView.setAdapter(new SearchLandingAdapter(fragment.pendingResults, new CallbackDispatcher(fragment, 27), fragment.filterState));
        } else {
            // The lookup path shows only the progress bar until the job's result event arrives.
            fragment.host.showContent();
            setViewVisibility(View.GONE, fragment.recyclerView);
            setViewVisibility(View.GONE, fragment.offlineScreen);
            setLayoutState(fragment.topLayout, PROGRESS_BAR_ID);
            setViewVisibility(View.VISIBLE, fragment.progressBar);
            if (!fragment.searchSent) {
                if (fragment.merchant != null) {
                    // For a merchant, one filter is set on the job in the order grape, style,
                    // country, and only a first page of 5 vintages without prices or facets is
                    // requested.
                    ExploreVintagesJob job = new ExploreVintagesJob(null, null, null, Long.valueOf(fragment.merchant.getId()), fragment.getClass());
                    Grape grape = fragment.selectedGrape;
                    if (grape != null) {
                        List list = Collections.singletonList(grape.getId().longValue());
                        job.grapeIds.clear();
                        job.grapeIds.addAll(list);
                    } else {
                        WineStyle style = fragment.selectedStyle;
                        if (style != null) {
                            List list = Collections.singletonList(style.getId().longValue());
                            job.styleIds.clear();
                            job.styleIds.addAll(list);
                        } else {
                            Country country = fragment.selectedCountry;
                            if (country != null) {
                                String code = country.getCode();
                                job.countryCodes.clear();
                                job.countryCodes.add(code);
                            }
                        }
                    }
                    job.offset = 0;
                    job.pageSize = 5;
                    job.page = 1;
                    job.includePrices = false;
                    job.includeFacets = false;
                    fragment.wineSearcher.addJobInBackground(job);
                } else {
                    // Only the most specific selection is passed on: grape, then style, then country.
                    Grape grape = fragment.selectedGrape;
                    WineStyle style = grape != null ? null : fragment.selectedStyle;
                    Country country = grape == null && fragment.selectedStyle == null ? fragment.selectedCountry : null;
                    fragment.wineSearcher.addJobInBackground(new ExploreVintagesJob(grape, style, country, fragment.getClass()));
                }
                // Set after queuing so repeated calls before the result event do not queue
                // duplicates.
                fragment.searchSent = true;
            }
        }
    }

    /**
     * Empties the host's search text, hides both the list and the empty state, and brings back the
     * search view's suggestions.
     */
    public static void clearSearch(SearchAllFragment fragment) {
        SearchView searchView = fragment.host.getSearchView();
        searchView.setText("");
        setViewVisibility(View.GONE, fragment.noResultWrapper);
        setViewVisibility(View.GONE, fragment.recyclerView);
        searchView.showSuggestions();
    }

    /**
     * The error is reported before the offline screen is shown. The pair of texts depends on
     * app.ui.AppUtils.isNetworkConnected().
     */
    public static void showError(SearchAllFragment fragment, Throwable error) {
        // The error is recorded in Crashlytics before any view changes, so it is reported even
        // when the offline screen is absent.
        FirebaseCrashlytics.getInstance().setCustomKey("error", error.getMessage());
        FirebaseCrashlytics.getInstance().recordException(error);
        setViewVisibility(View.GONE, fragment.progressBar);
        setLayoutState(fragment.topLayout, OFFLINE_SCREEN_ID);
        View offlineScreen = fragment.offlineScreen;
        if (offlineScreen != null) {
            offlineScreen.setVisibility(View.VISIBLE);
            // A connected device gets the connectivity-problem texts; a device without network
            // gets the offline texts.
            if (app.ui.AppUtils.isNetworkConnected()) {
                fragment.errorTitle.setText(fragment.getResources().getString(R.string.networkconnectivity_title));
                fragment.errorDescription.setText(fragment.getResources().getString(R.string.networkconnectivity_desc));
            } else {
                fragment.errorTitle.setText(fragment.getResources().getString(R.string.no_internet_connection));
                fragment.errorDescription.setText(fragment.getResources().getString(R.string.try_again_when_you_are_online));
            }
        }
    }

    /**
     * Looks up id's position in facet.ids and reads the count at the same position in
     * facet.results. With ids ["fr","it"] and results [0,5], "it" gives 5 and true, "fr" gives 0
     * and false, and an unknown id gives index -1, whose lookup throws and ends as false.
     */
    public static boolean hasFacetResults(Facet facet, String id) {
        try {
            if (facet.results.get(facet.ids.indexOf(id)).intValue() > 0) {
                return true;
            }
        } catch (Exception e) {
            // An id missing from the facet counts as having no results.
        }
        return false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means the result events below are
        // delivered only while the fragment is started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // getSearchLoader creates a loader if none exists, so this cancel always has a target.
        getSearchLoader().cancel();

        if (exploreCall != null) {
            exploreCall.cancel();
        }
        super.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ExploreVintagesResult sender) {
        if (sender.resultClass != getClass())
            return;

        Grape grape = null;
        WineStyle style = null;
        Country country = null;

        if (!sender.grapeIds.isEmpty()) {
            org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getGrapeDao().queryBuilder();
            queryBuilder.where(GrapeDao.Properties.Id.eq(sender.grapeIds.get(0)), new org.greenrobot.greendao.query.WhereCondition[0]);
            grape = (Grape) queryBuilder.unique();
        } else if (selectedGrape == null && !sender.styleIds.isEmpty()) {
            org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getWineStyleDao().queryBuilder();
            queryBuilder.where(WineStyleDao.Properties.Id.eq(sender.styleIds.get(0)), new org.greenrobot.greendao.query.WhereCondition[0]);
            style = (WineStyle) queryBuilder.unique();
        } else if (selectedGrape == null && selectedStyle == null && !sender.countryCodes.isEmpty()) {
            org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getCountryDao().queryBuilder();
            queryBuilder.where(CountryDao.Properties.Code.eq(sender.countryCodes.get(0)), new org.greenrobot.greendao.query.WhereCondition[0]);
            country = (Country) queryBuilder.unique();
        }

        // Cleared before the outcome is shown so the next performSearch may queue another lookup.
        searchSent = false;
        if (merchant == null) {
            // The card type follows the current selection: "Grape", else "Regional Style" for a
            // style, else "Country".
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.SEARCH_CARD_SHOW, "Type", selectedGrape != null ? "Grape" : selectedStyle != null ? "Regional Style" : "Country");
        }
        List<Vintage> wineLookupLabels = sender.vintages;
        if (wineLookupLabels != null) {
            if (grape != null) {
                // A grape lookup first fetches the grape deep-dive, and a country without a
                // largest region first fetches the country; their callbacks receive the vintages
                // to show.
                restApi.getGrape(grape.getId()).enqueue(new GrapeDeepdiveCallback(this, wineLookupLabels, grape, style, country));
            } else if (country != null && country.getLargestRegion() == null) {
                restApi.getCountry(country.getCode()).enqueue(new CountryBackendCallback(this, wineLookupLabels, grape, style, country));
            } else {
                showLookupResults(wineLookupLabels, grape, style, country, null);
            }
        } else {
            // A lookup without vintages drops every selection and reruns the query with
            // reloadRequested set, so performSearch takes the plain search path.
            selectedStyle = null;
            selectedGrape = null;
            selectedCountry = null;
            reloadRequested = true;
            onQueryTextChange(query);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassHolder sender) {
        // A ClassHolder whose type is this fragment's class ends the pending lookup with the empty
        // state.
        if (getClass().equals(sender.type)) {
            searchSent = false;
            showNoResults();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the search thread so no queued search runs while the fragment is paused.
        setSearchThreadActive(false);
    }

    @Override
    public final void onQueryTextChange(String query) {
        // The thread is started first because searchHandler is dereferenced right after. Canceling
        // the loader and clearing the queue leaves at most one search pending, for the latest
        // text. The fields are set under the fragment's lock, the same one updateResults and the
        // loader's onResults take.
        setSearchThreadActive(true);
        getSearchLoader().cancel();
        searchHandler.removeCallbacksAndMessages(null);
        synchronized (this) {
            this.query = query;
            this.searchQuery = query;
            searchHandler.post(searchRunnable);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The paging helper stores its own scroll state in the bundle.
        pagingHelper.onSaveInstanceState(outState);
    }

    /**
     * Shows the list and hides the empty state.
     */
    public static void showResultsView(SearchAllFragment sf) {
        setViewVisibility(View.GONE, sf.noResultWrapper);
        setViewVisibility(View.VISIBLE, sf.recyclerView);
    }

    @Override
    public final void loadNextPage(final long offset) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            this.pageOffset = 0;
            this.pagingHelper.reset();
            return;
        }

        if (offset != 0 && pageOffset == offset) {
            return;
        }

        // Posted to the list so the loading row changes on the UI thread; the adapter is checked
        // again because it may be gone by then.
        if (offset != 0 && this.searchAdapter != null) {
            // The loading row shows below the results until the next page arrives.
            recyclerView.post(() -> {
                if (searchAdapter != null) {
                    searchAdapter.getLoadingBinder().setLoading(true);
                }
            });
        }

        pageOffset = offset;

        if (merchant == null) {

            reloadRequested = false;

            if (app.ui.AppUtils.isNetworkConnected()) {
                setViewVisibility(View.GONE, offlineScreen);

                SearchLoader loader = getSearchLoader();
                int pageSize = pagingHelper.getPageSize();
                // The loader's boolean decides whether the progress bar is shown for a first page
                // and whether held results are refreshed.
                boolean busy = loader.loadPage(searchQuery, pageSize, offset);
                if (busy && offset == 0) {
                    setViewVisibility(View.VISIBLE, progressBar);
                    setLayoutState(topLayout, PROGRESS_BAR_ID);
                }
                if (busy && hasAnyResults()) {
                    showFirstPageState(offset);
                }
            } else {
                showOfflineState();
            }
            return;
        } else {
            reloadRequested = false;
            if (app.ui.AppUtils.isNetworkConnected()) {
                setViewVisibility(View.GONE, offlineScreen);

                if (offset == 0) {
                    setViewVisibility(View.VISIBLE, progressBar);
                    setLayoutState(topLayout, PROGRESS_BAR_ID);
                }
                if (hasAnyResults()) {
                    showFirstPageState(offset);
                }

                // Both callbacks return without touching views once the activity is gone or
                // finishing.
                retrofit2.Callback<ExploreResult> callback = new retrofit2.Callback<ExploreResult>() {
                    @Override
                    public final void onFailure(retrofit2.Call<ExploreResult> call, Throwable t) {
                        // A canceled call was replaced by a newer request or canceled in
                        // onDestroy, so its failure is not shown.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            showError(SearchAllFragment.this, t);
                            exploreCall = null;
                        }
                    }

                    @Override
                    public final void onResponse(retrofit2.Call<ExploreResult> call, retrofit2.Response<ExploreResult> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            setViewVisibility(View.GONE, progressBar);
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    PriceAvailabilityHelper.ExploreResultWrapper wrapper = PriceAvailabilityHelper.parseSearchResult((ExploreResult) response.body(), merchant == null);
                                    List<Vintage> vintages = VintageUtils.toVintageList(wrapper.vintages);
                                    // Search history is written only from the first page, so later
                                    // pages of the same query never add entries.
                                    if (offset == 0) {
                                        // Only queries that found wines are kept in the search history.
                                        if (!vintages.isEmpty()) {
                                            MelraRoHistory history = new MelraRoHistory();
                                            history.setText(searchQuery);
                                            DatabaseHelper.getDaoSession().getMelraRoHistoryDao().insertOrReplace(history);
                                        }
                                    }

                                    exploreCall = null;

                                    LongSparseArray<PriceAvailabilityResponse.Price> prices = wrapper.prices;
                                    synchronized (SearchAllFragment.this) {
                                        // Pairs each vintage with its price from the wrapper;
                                        // append true lets the paging helper count the rows.
                                        updateResults(SearchLoader.mapResults(vintages, prices), true);
                                    }
                                }

                            } else if (response.errorBody() != null) {
                                exploreCall = null;
                                try {
                                    JSONObject err = new JSONObject(response.errorBody().string());
                                    Toast.makeText(getActivity(), err.getJSONObject("error").getString("message"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    }
                };

                // Only one explore call is in flight at a time. A newer request cancels the
                // previous one, and the callbacks reset it to null.
                if (exploreCall != null) {
                    exploreCall.cancel();
                }
                {
                    // offset is a page index scaled by 20 here, so offset 2 asks for 20 vintages
                    // starting at the 40th, filtered to the merchant's id, the app's country and
                    // language, and the query text.
                    exploreCall = restApi.explore(
                            (int) (offset * 20),
                            20,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            Collections.singletonList(Long.valueOf(this.merchant.getId())),
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            CoreApplication.getCountryCode(),
                            null,
                            null,
                            null,
                            null,
                            null,
                            query,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            false,
                            null,
                            CoreApplication.getLanguageCode());

                    // Enqueued asynchronously; onResponse and onFailure above handle the outcome.
                    exploreCall.enqueue(callback);
                }
            } else {
                showOfflineState();
            }
        }

    }

    /**
     * In the new search mode no offline screen is shown: a query of at least 3 characters shows
     * the results already held or the empty state, and a shorter query, such as "ab", changes
     * nothing. The old mode shows the offline screen with the no-internet texts.
     */
    public final void showOfflineState() {
        if (useNewSearch) {
            final String searchQuery = this.searchQuery;
            if (!TextUtils.isEmpty(searchQuery) && searchQuery.length() >= 3) {
                if (hasAnyResults()) {
                    showFirstPageState(pageOffset);
                } else {
                    showNoResults();
                }
            }
        } else {
            setLayoutState(topLayout, OFFLINE_SCREEN_ID);
            if (offlineScreen != null) {
                offlineScreen.setVisibility(View.VISIBLE);
                errorTitle.setText(getResources().getString(R.string.no_internet_connection));
                errorDescription.setText(getResources().getString(R.string.try_again_when_you_are_online));
            }
        }
    }

    /**
     * Shows the given search rows, or the empty state when there is nothing to show.
     */
    public final synchronized void updateResults(final List<ProfileSearchHelper> labels, boolean append) {
        // Rows are shown when result lists are held or when the new labels are non-empty and the
        // list exists; otherwise the empty state or the next-page task follows.
        if (hasAnyResults() || (labels != null && labels.size() > 0 && recyclerView != null)) {
            if (useNewSearch) {
                host.showContent();
                // The new search mode defaults to BASIC and the old one to the stored
                // "presentation_type", in both cases unless the user chose a presentation; a
                // missing value falls back to BASIC below.
                if (!presentationChosen) {
                    presentationType = "BASIC";
                }
            } else {
                host.showLoading();
                if (!presentationChosen) {
                    presentationType = prefs.getString("presentation_type", null);
                }
            }

            if (this.presentationType == null) {
                this.presentationType = "BASIC";
            }

            // Only searches without a merchant log the result count and query length.
            if (merchant == null && labels != null) {
                host.logSearch(labels.size(), query == null ? 0 : query.length());
            }

            setLayoutState(topLayout, WINE_LABELS_RECYCLERVIEW_ID);
            String query = this.query;
            // An existing SearchAdapter keeps its place: its query is updated now and its rows are
            // replaced in a posted task on the UI thread, both under the adapter's lock, which
            // showSearchResults also takes.
            if (searchAdapter != null && recyclerView.getAdapter() instanceof SearchAdapter) {
                SearchAdapter searchAdapterCopy = searchAdapter;
                synchronized (searchAdapterCopy) {
                    searchAdapterCopy.query = query;
                }
                // The adapter takes the new rows and gives them to its active result binder.
                recyclerView.post(() -> {
                    synchronized (searchAdapterCopy) {
                        searchAdapterCopy.items.clear();
                        if (labels != null) {
                            searchAdapterCopy.items.addAll(labels);
                        }
                        searchAdapterCopy.setType(searchAdapterCopy.getCurrentType(), true);
                    }
                });
            } else {
                // presentationType must be the name of a SearchViewType constant, since valueOf
                // throws for any other text.
                searchAdapter = new SearchAdapter((AppCompatActivity) getActivity(), labels, query, SearchAdapter.SearchViewType.valueOf(presentationType), merchant != null, this, useNewSearch, filterState);

                if (merchant != null) {
                    searchAdapter.setExpandedItemId(merchant.getId());
                }

                recyclerView.setAdapter(searchAdapter);
                SearchAdapter searchAdapterCopy = searchAdapter;
                if (searchAdapterCopy != null) {
                    searchAdapterCopy.updateSearchData(false, this.query, grapeResults, regionResults, wineResults, countryResults, styleResults);
                }
            }
            logSuggestionShow(selectedGrape, selectedStyle, selectedRegion);

            int ordinal = SearchAdapter.SearchViewType.valueOf(presentationType).ordinal();
            // Ordinal 1 selects the secondary icon, ordinal 2 the tertiary icon and any other the
            // primary one; the icon for the current presentation is hidden.
            ImageView imageView = ordinal != 1 ? (ordinal != 2 ? host.getPrimaryIcon() : host.getTertiaryIcon()) : host.getSecondaryIcon();
            host.setIconVisible(imageView, false);

            setViewVisibility(View.VISIBLE, recyclerView);
            setViewVisibility(View.GONE, noResultWrapper);
            setViewVisibility(View.GONE, progressBar);
        } else if (pageOffset > 0) {
            // An empty later page posts a SearchTask with mode 1 on the list instead of showing
            // the empty state.
            recyclerView.post(new SearchTask(this, 1));
        } else {
            // The merchant case uses showNoResults; the general case logs a zero-result search and
            // shows the empty state directly.
            if (merchant != null) {
                showNoResults();
            } else {
                host.logSearch(0, query == null ? 0 : query.length());
                setLayoutState(topLayout, NO_RESULTS_WRAPPER_ID);

                if (merchant != null) {
                    searchAdapter.setExpandedItemId(merchant.getId());
                }

                setViewVisibility(View.GONE, progressBar);
                setViewVisibility(View.GONE, recyclerView);
                setViewVisibility(View.VISIBLE, noResultWrapper);

                // The query is HTML-encoded before going inside the grey font markup, and a null
                // query is shown as "null" by String.valueOf.
                String noMatch = "<font color=#a8a5a3>" + getResources().getString(R.string.we_did_not_find_any_wines_matching) + "<br>\"" + TextUtils.htmlEncode(String.valueOf(query)) + "\"</font>";
                if (noWineMatchText != null) {
                    noWineMatchText.setText(Html.fromHtml(noMatch));
                }
            }
        }

        // An empty label list notifies the host even when previously held results are still shown.
        if (labels != null && labels.size() == 0) {
            host.onEmptyResults();
        }

        if (merchant == null) {
            logSearchResults(labels != null ? labels.size() : 0);
        }

        // The new mode counts only appended pages, so refreshes such as showFirstPageState's empty
        // list do not advance paging; the old mode counts every call.
        if (useNewSearch) {
            if (append) {
                pagingHelper.setAdded(labels != null ? labels.size() : 0);
            }
        } else {
            pagingHelper.setAdded(labels != null ? labels.size() : 0);
        }

    }

    /**
     * Shows the current results in the given presentation (the screen's switcher buttons); the
     * choice is kept for later result lists.
     */
    public final void showSearchResults(SearchAdapter.SearchViewType viewType) {
        if (viewType == null) {
            return;
        }
        presentationType = viewType.name();
        presentationChosen = true;
        if (searchAdapter != null) {
            // Locks the adapter like the refill task in updateResults, so a type change and a row
            // replacement never interleave.
            synchronized (searchAdapter) {
                searchAdapter.setType(viewType, false);
            }
        }
    }

    /**
     * Always false outside the new search mode; in it, true when any of the five category lists
     * holds an element.
     */
    public final boolean hasAnyResults() {
        if (useNewSearch) {
            return !(wineResults == null || wineResults.isEmpty()) ||
                    !(grapeResults == null || grapeResults.isEmpty()) ||
                    !(regionResults == null || regionResults.isEmpty()) ||
                    !(countryResults == null || countryResults.isEmpty()) ||
                    !(styleResults == null || styleResults.isEmpty());
        } else {
            return false;
        }
    }

    /**
     * Shows the empty state with the merchant's name when it is non-empty and the HTML-encoded
     * query, and records the query as lastQuery.
     */
    public final void showNoResults() {
        host.showContent();
        setLayoutState(topLayout, NO_RESULTS_WRAPPER_ID);

        setViewVisibility(View.GONE, progressBar);
        setViewVisibility(View.GONE, recyclerView);
        setViewVisibility(View.VISIBLE, noResultWrapper);

        if (merchant != null && !TextUtils.isEmpty(merchant.getName())) {
            merchantNotFoundText.setText(merchant.getName());
        }
        String noMatch = AppHelpers.concatThree("<font color=#a8a5a3>" + getResources().getString(R.string.we_did_not_find_any_wines_matching) + "<br>\"", TextUtils.htmlEncode(String.valueOf(query)), "\"</font>");
        if (noWineMatchText != null) {
            noWineMatchText.setText(Html.fromHtml(noMatch));
        }
        lastQuery = query;
    }

    // Logs the number of results for the current query.
    public final void logSearchResults(int resultSize) {
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.SEARCH_BUTTON_SEARCH,
                "Number of results",
                resultSize,
                "Current view",
                presentationType,
                "Search query",
                searchQuery);
    }

    /**
     * Synchronized so calls from the UI thread and the search thread share one lazily created
     * loader.
     */
    public final synchronized SearchLoader getSearchLoader() {
        if (searchLoader == null) {
            searchLoader = new SearchLoader(new SearchLoader.LoaderCallbacks() {
                @Override
                public void onError(RequestError error) {
                    showError(SearchAllFragment.this, error);
                }

                @Override
                public void onResults(final long offset, String query, final ArrayList results) {
                    SearchAllFragment sf = SearchAllFragment.this;
                    String q = sf.searchQuery;
                    synchronized (sf) {
                        ArrayList<ProfileSearchHelper> resultsRr = new ArrayList<>();
                        for (SearchLoader.ResultItem item : (ArrayList<SearchLoader.ResultItem>) results) {
                            resultsRr.add(new SearchItem(item, q, new MultiTypeCallback(sf, 23)));
                        }
                        sf.updateResults(resultsRr, true);
                    }
                    if (useNewSearch) {
                        host.showContent();
                    } else {
                        if (results.size() > 0) {
                            host.showLoading();
                        } else {
                            host.showContent();
                        }
                    }

                    ArrayList<Long> vintageIds = new ArrayList<>();

                    // For each item, the vintage matching searchQuery is looked up; its id joins
                    // one batch price request whose callback gets the page offset and the raw
                    // results.
                    for (SearchLoader.ResultItem item : (ArrayList<SearchLoader.ResultItem>) results) {
                        Vintage v = SearchLoader.findVintage(searchQuery, item.result.vintages);
                        if (v != null) {
                            vintageIds.add(v.getId());
                        }
                    }

                    PriceAvailabilityHelper.fetchAndNotify(vintageIds, new PriceAvailabilityCallback(offset, SearchAllFragment.this, results));

                    if (offset == 0) {
                        busy = false;
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public boolean isFinishing() {
                    return getActivity() == null || getActivity().isFinishing();
                }
            });
        }
        return searchLoader;
    }

    /**
     * Sets each of the four children of layout visible or gone by asking ClickActionResolver
     * whether its index (1 list, 2 empty state, 3 offline screen, 4 progress) is visible for
     * state; a null layout is ignored.
     */
    public static void setLayoutState(RelativeLayout layout, int state) {
        if (layout == null)
            return;
        layout.findViewById(R.id.listviewWineListActivity).setVisibility(ClickActionResolver.isVisible(1, state) ? View.VISIBLE : View.GONE);
        layout.findViewById(R.id.no_result_wrapper).setVisibility(ClickActionResolver.isVisible(2, state) ? View.VISIBLE : View.GONE);
        layout.findViewById(R.id.rlOfflineScreen).setVisibility(ClickActionResolver.isVisible(3, state) ? View.VISIBLE : View.GONE);
        layout.findViewById(R.id.progress).setVisibility(ClickActionResolver.isVisible(4, state) ? View.VISIBLE : View.GONE);
    }

    /**
     * Null-safe visibility setter, since several views may be absent.
     */
    private static void setViewVisibility(int visibility, View view) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public final void applyFilters() {

        Context c = getContext();

        ExploreIntentBuilder builder = new ExploreIntentBuilder(c);

        if (merchant != null) {
            builder.minRating = null;
        } else {
            builder.minRating = 3f;
        }

        builder.merchantId = merchant != null ? merchant.getId() : null;

        if (selectedGrape != null) {
            builder.grapeIds = new ArrayList<>(Collections.singletonList(selectedGrape.getId()));
            builder.openResults();
        } else if (selectedStyle != null) {
            builder.styleIds = new ArrayList<>(Collections.singletonList(selectedStyle.getId()));
            builder.openResults();
        } else if (selectedRegion != null) {
            builder.regionIds = new ArrayList<>(Collections.singletonList(selectedRegion.getId()));
            builder.openResults();
        } else if (selectedCountry != null) {
            builder.countries = new ArrayList<>(Collections.singletonList(selectedCountry.getCode()));
            builder.openResults();
        }
    }

    /** Shows the progress bar while a search runs. */
    public final void startLoading() {
        setViewVisibility(View.VISIBLE, progressBar);
    }

    /**
     * Hides the progress bar once the local search is done, and posts the server search (or the
     * popular categories) for its result on the list; the next query's local search removes it.
     */
    public final void stopLoading() {
        setViewVisibility(View.GONE, progressBar);
        recyclerView.post(deferredAction);
    }

    /**
     * Whether ids holds id: a facet when it has results for id, a collection by the text of each
     * element ([12, 34] holds "34"), a comma-separated string by its parts ("fr,it" holds "it").
     * Null ids or id hold nothing.
     */
    public static boolean containsId(Object ids, String id) {
        // For example a Collection [12, 34] holds "34" by comparing element text, skipping null
        // elements, and the String "fr, it" holds "it" because each part is trimmed.
        if (ids == null || id == null) {
            return false;
        }
        if (ids instanceof Facet) {
            return hasFacetResults((Facet) ids, id);
        }
        if (ids instanceof java.util.Collection) {
            for (Object element : (java.util.Collection<?>) ids) {
                if (element != null && id.equals(element.toString())) {
                    return true;
                }
            }
            return false;
        }
        // Any other object is compared through its toString split on commas, so the Integer 5
        // holds "5".
        for (String part : ids.toString().split(",")) {
            if (id.equals(part.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Implemented by the activity hosting this fragment; onAttach casts the context to it, and it
     * supplies the merchant, the search view, the presentation icons and the search logging.
     */
    public interface SearchHost {
        void showContent();

        void showLoading();

        void setupToolbar();

        View getContentView();

        void onSearchSelected(String action, String value);

        ImageView getPrimaryIcon();

        ImageView getSecondaryIcon();

        SearchView getSearchView();

        ImageView getTertiaryIcon();

        void setIconVisible(ImageView imageView, boolean show);

        /**
         * Receives the result count and the query length, where 0 stands for a null query.
         */
        void logSearch(Integer s, Integer length);

        void onEmptyResults();

        Merchant getMerchant();

        Facets getFacets();
    }
}
