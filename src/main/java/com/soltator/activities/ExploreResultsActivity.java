/*
 * Shows a paged list of wine search results and keeps the active filters in the activity's own
 * Intent extras, which act as the shared state for every method here. The filters come from a deep
 * link (which parseDeepLink turns into extras), from the launch extras, from the filter panel and
 * adapter callbacks, and from EventBus events. Each filter change rewrites the extras and ends in
 * reloadResults, which clears the adapter, resets paging and calls loadNextPage(0). loadNextPage
 * cancels any running load by replacing the TaskExecutor and hands the page number to an
 * ExploreResultsLoader. As rows come to rest on screen, background jobs fetch deal prices or
 * helpful reviews, and their EventBus results are merged into the adapter's per-vintage maps;
 * onCreate must build the adapter and paging helper before any reload, because reloadResults and
 * loadNextPage use both without null checks.
 */
package com.soltator.activities;

import app.adapters.ExploreHost;
import app.adapters.SearchFilterAdapter;

import analytics.Analytics;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.collection.LongSparseArray;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.databinding.ActivityExploreResultsBinding;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.othermodels.StructureDimension;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.models.ExploreResultsSortData;
import com.soltator.models.PairF;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.Facets;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.views.FilterTabLayout;
import com.soltator.views.PagingScrollHelper;
import com.soltator.views.ViewUtils;
import com.soltator.workers.SendSignalWorker;

import soltator.database.DatabaseHelper;

import decorations.SpacingItemDecoration;

import executors.TaskExecutor;

import com.badoo.mobile.util.WeakHandler;

import app.holders.CheckoutParams;
import app.holders.ElapsedTime;
import app.holders.FacetsParams;
import holders.FindWinesEvent;
import app.holders.IdNameParams;
import app.holders.ReviewListParams;

import app.orders.ExploreResultsAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import app.jobs.DealsFetchJob;
import app.jobs.LoadHelpfulReviewsJob;

import app.learn.FilterKey;
import app.learn.SearchParams;

import app.ui2.ExploreUrlBuilder;
import model.MerchantUtils;
import app.ui2.SearchSource;
import app.ui2.UriUtils;

import on.FilterCategory2;
import on.SuggestionType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.popular.WineFilterPanel;

import pricing.PriceRangeProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.scan.ui.WineTypeHelper;

import tracking.AnalyticsSession;

import app.ui.AppBarOffsetListener2;
import app.ui.ExploreResultsLoader;

import soltator.web.app.R;

/**
 * Implements the paging, filter panel, filter list, explore host and filter tab callback
 * interfaces, so the adapter and its filter views call back into this activity. The activity owns
 * the filter extras those callbacks edit.
 */
@SuppressWarnings("deprecation")
public class ExploreResultsActivity extends BaseShoppingCartIconFragmentActivity implements PagingScrollHelper.Callbacks, WineFilterPanel.WineFilterPanelCallback, SearchFilterAdapter.OnFilterChangeListener, ExploreHost, FilterTabLayout.IHelper {

	/**
	 * Fallback passed to getLong in reloadResults. Because that call runs only after
	 * containsKey("merchant_id") succeeds, the 0 is returned only when the stored value is not a
	 * long.
	 */
	public static final int DEFAULT_FLAG = 0;
    /**
     * True when the screen lists offers. It comes from the "offer" extra, which parseDeepLink sets
     * for the xdo merchant type. When true, updateVisibleVintages fetches deal prices instead of
     * reviews, and updateHeader replaces the title with the offers string.
     */
    public boolean offer;
    public Long facetMerchantId;
    /**
     * Null when the results are not scoped to one merchant. It is set from the extras in onCreate,
     * or from the merchant response when only a slug was known, and reloadResults reads it again
     * from the Intent extras on every reload.
     */
    public Long merchantId;
    public ExploreResultsAdapter adapter;
	public String searchUrl;
	public ActivityExploreResultsBinding binding;
	/**
	 * Count shown in the toolbar subtitle through a plural resource. It is also sent to the filter
	 * screen as ARG_RESULT_COUNT and to analytics when a filter button is tapped. It starts at 0.
	 */
	public int numberOfResults = 0;
	/**
	 * Saved inverted as "app_bar_collapsed" in onSaveInstanceState and restored in onCreate, which
	 * collapses the app bar when the flag was false.
	 */
	public boolean appBarExpanded = true;
	public PagingScrollHelper pagingScrollHelper;
	/**
	 * Forwarded to the filter screen as ARG_EXPLORE_REQUEST_MODEL. onClick copies its minPrice and
	 * maxPrice into the "we_search" extra, but only when it is non-null.
	 */
	public SearchParams exploreRequestModel;
	public FilterCategory2 selectedFilterType;
	/**
	 * Set to null at the start of every page load. onResume posts it as a sticky FacetsParams
	 * event only when it is non-null and no such sticky event exists yet.
	 */
	public Facets facets;
	/**
	 * Set from the "flavors_on_explore" setting: "single_note" turns this on, "notes_row" turns on
	 * notesRowFlavors, and any other value leaves both off. The two flags become the adapter's
	 * showFlavorNotes and showPairings.
	 */
	public boolean singleNoteFlavors;
	public boolean notesRowFlavors;
	/**
	 * True only when the "default_sorting_most_discounted_user" setting is exactly "on". Together
	 * with newDefaultSortingBestPicks it picks the default sort when the link gives no order.
	 */
	public boolean defaultSortingMostDiscounted;
	public String merchantKey;
	public Merchant merchant;
	public boolean newDefaultSortingBestPicks;
    /**
     * Filled only by parseDeepLink, from "oby"/"ord" in the compressed form or "order_by"/"order"
     * in the plain form. Both stay null for non-link launches, and ExploreResultsSortData then
     * falls back to the default sorting.
     */
    public String orderBy;
    public String order;
    /**
     * Replaced on every loadNextPage after the old one is shut down, so at most the newest loader
     * keeps running. onDestroy shuts down the current one.
     */
    public TaskExecutor executor = new TaskExecutor();
    /**
     * Handler used by the merchant response callback to queue a results reload on the main thread.
     */
    public final WeakHandler pendingActions = new WeakHandler();
    /**
     * Keyed by StructureDimension name. It remembers the taste range that was cleared when a taste
     * filter was unselected, so reselecting the same dimension restores that range; a dimension
     * never cleared restores to null. The map is raw, so reads are cast to PairF.
     */
    public final HashMap dimensionValues = new HashMap<>();

	/**
	 * Updates the provides list according the information provided in {@link FilterKey}.
	 * @param id Item identifier.
	 * @param list The list to update.
	 * @param filterKey The provided filter information.
	 */
	public static void updateFilterList(Long id, ArrayList list, FilterKey filterKey) {
		// Keeps the list free of duplicates: an id is added only when the key is selected and
		// absent, and removed only when it is unselected and present. A removal also sets enabled,
		// which makes the callers record the key in "previous_filters". Because id is a Long,
		// list.remove(id) resolves to remove(Object), not the remove-by-index overload.
		if (filterKey.expanded && !list.contains(id)) {
			list.add(id);
		} else if (!filterKey.expanded && list.contains(id)) {
			list.remove(id);
			filterKey.enabled = true;
		}
	}

	/**
	 * Builds explore Uri with provided query.
	 *
	 * @param query The provided explore query. Cannot be null.
	 * @return Corresponding to the provided query. Never returns null.
	 *
	 * @throws UnsupportedEncodingException Never occurs.
	 */
	public static Uri buildExploreUri(String query)
		throws UnsupportedEncodingException {
		// Replaces each literal "[]" with its encoded form %5B%5D. Android's getQueryParameters
		// encodes the key it is asked for, so a key such as "wine_style_ids[]" only matches once
		// the brackets in the query are encoded too. For example, "ws[]=3&ws[]=7" becomes
		// "ws%5B%5D=3&ws%5B%5D=7", and getQueryParameters("ws[]") then returns ["3", "7"]. A query
		// whose brackets are already encoded is left unchanged.
		return Uri.parse(
			"https://www.shop.example/explore?" + query.replace(
				"[]",
				URLEncoder.encode("[]", "UTF-8")
			)
		);
	}

    /** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The binding has to exist before any branch below, because every view access in this
		// class goes through it.
		binding = ActivityExploreResultsBinding.inflate(getLayoutInflater());

		setContentView(binding.getRoot());

		// A deep link is parsed first, so that everything it encodes is already in the Intent
		// extras when those extras are read below.
		if (getIntent().getData() != null) {
			try {
				parseDeepLink();
			} catch (IllegalArgumentException | DataFormatException | UnsupportedEncodingException exception) {
				android.util.Log.e(
					"ExploreResultsActivity",
					"error loading uri: " + getIntent().getData().toString(),
					exception
				);
				supportFinishAfterTransition();
				return;
			} catch (MissingQueryException missingQueryException) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("show_tab", 2);
                startActivity(intent);
                supportFinishAfterTransition();
                return;
			}
		}

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The "merchant" extra may hold either a numeric id or a slug. For example, "123"
			// fills merchant_id = 123 and "some-shop" fills merchant_seo. An existing merchant_id
			// or merchant_seo key is never overwritten.
			if (extras.containsKey("merchant")) {
				String merchantSlug = getIntent().getStringExtra("merchant");
				if (merchantSlug != null) {
					Long merchantIdFromSlug = null;
					try {
						merchantIdFromSlug = Long.parseLong(merchantSlug);
					} catch (Exception ignored) {
					}
					if (!extras.containsKey("merchant_id") && merchantIdFromSlug != null) {
						extras.putLong("merchant_id", Long.parseLong(merchantSlug));
					} else if (!extras.containsKey("merchant_seo") && merchantIdFromSlug == null) {
						extras.putString("merchant_seo", merchantSlug);
					}
				}
			}
			if (extras.containsKey("merchant_id")) {
				// The 0 default applies only when the stored value is not a long, because the key
				// is known to be present.
				merchantId = extras.getLong("merchant_id", 0L);
			}
            if (extras.containsKey("facet_merchant_ids")) {
                facetMerchantId = extras.getLong("facet_merchant_ids", 0L);
            }
			if (extras.containsKey("offer")) {
				offer = extras.getBoolean("offer");
			}
			if (extras.containsKey("ARG_SELECTED_FILTER_TYPE")) {
				selectedFilterType = (FilterCategory2) getIntent().getSerializableExtra("ARG_SELECTED_FILTER_TYPE");
			}

            // The open filter type is used below only on first creation and only when no selected
            // filter type was given.
            FilterCategory2 openFilterType = (FilterCategory2) extras.getSerializable("ARG_OPEN_FILTER_TYPE");
			setSupportActionBar(binding.toolbar);
			String merchant_seo = extras.getString("merchant_seo");
			// The numeric id is preferred over the slug. A non-null key marks a merchant-scoped
			// screen: setTitleText then shows the merchant name instead of filter titles, and the
			// merchant is fetched below.
			merchantKey = merchantId != null ? String.valueOf(merchantId) : merchant_seo;
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeButtonEnabled(true);
			}
			// The price range falls back to the provider defaults only when both price extras are
			// 0 or missing. For example, with no price extras and provider defaults of 10 and 50,
			// the adapter gets 10 and 50. For merchant screens these defaults are also written
			// into the Intent, so later reloads and filter screens see them.
			float tempPriceMinimum = getIntent().getFloatExtra("price_min", 0);
			float tempPriceMaximum = getIntent().getFloatExtra("price_max", 0);
			PriceRange priceRange = PriceRangeProvider.getPriceRange(false);
			if (priceRange != null && (tempPriceMinimum == 0 && tempPriceMaximum == 0)) {
				tempPriceMinimum = priceRange.defaults.minimum;
				tempPriceMaximum = priceRange.defaults.maximum;
				if (merchantKey != null) {
					getIntent().putExtra("price_min", tempPriceMinimum);
					getIntent().putExtra("price_max", tempPriceMaximum);
				}
			}

			// The three settings are read before the adapter is built, because its constructor and
			// fields take the resulting flags.
			String flavorOptions = settings.getString("flavors_on_explore");
			if ("single_note".equals(flavorOptions)) {
				singleNoteFlavors = true;
			} else if ("notes_row".equals(flavorOptions)){
				notesRowFlavors = true;
			}

			String defaultSortingMostDiscountedX = settings.getString("default_sorting_most_discounted_user");
			defaultSortingMostDiscounted = "on".equals(defaultSortingMostDiscountedX);

			String newDefaultSortingBestPicksX = settings.getString("new_default_sorting_best_picks");
			newDefaultSortingBestPicks = "on".equals(newDefaultSortingBestPicksX);

			binding.recyclerView.setHasFixedSize(true);
			binding.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 24));
			// Hides the soft keyboard whenever the list's scroll state changes. Any exception is
			// swallowed, for example when no view has focus and getCurrentFocus returns null.
			binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					try {
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS
						);
					} catch (Exception ignored) {
					}
				}
			});

			// countryVariant stays true unless a "styles" extra holds a non-empty list. A null
			// list counts as empty.
			boolean countryVariant = true;
			if (extras.containsKey("styles")) {
				List styles = (List) extras.get("styles");
				countryVariant = (styles != null ? styles.size() : 0) == 0;
			}
			adapter = new ExploreResultsAdapter(this, countryVariant, this, this, tempPriceMinimum, tempPriceMaximum, getExtrasBundle(), SearchSource.EXPLORE_RESULTS_ACTIVITY,  defaultSortingMostDiscounted,newDefaultSortingBestPicks);
            adapter.showDiscount = true;
            adapter.inCart = offer;
            adapter.merchantId = merchantId;
			adapter.showCheckoutButton = true;
            // Uses the deep-link order fields when they are present. Otherwise it uses the default
            // sort chosen by the two settings flags.
            adapter.sortData = ExploreResultsSortData.getExploreResultsSortData(orderBy, order,
                    ExploreResultsSortData.getDefaultSorting(defaultSortingMostDiscounted, newDefaultSortingBestPicks));
            adapter.showFlavorNotes = singleNoteFlavors;
            adapter.showPairings = notesRowFlavors;
			binding.recyclerView.setAdapter(adapter);

			// The paging helper restores its own state from savedInstanceState and asks for 50
			// items per page through loadNextPage.
			pagingScrollHelper = new PagingScrollHelper(this, savedInstanceState);
			pagingScrollHelper.setPageSize(50);
			binding.recyclerView.addOnScrollListener(pagingScrollHelper);
			// When scrolling stops, extra data is requested for the visible rows. The emptiness
			// check locks the adapter, the same lock that reloadResults and loadNextPage take when
			// they change the vintages. Errors from the layout manager or from
			// updateVisibleVintages are ignored, so a failure does not break scrolling.
			binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					boolean hasVintages;
					synchronized (adapter) {
						hasVintages = !adapter.vintages.isEmpty();
					}
					if (!hasVintages) {
						return;
					}

					try {
						if (newState == RecyclerView.SCROLL_STATE_IDLE ) {
							RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
							if (layoutManager instanceof LinearLayoutManager) {
								LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
								int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
								int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
								updateVisibleVintages(firstVisiblePosition, lastVisiblePosition);
							}
						}
					} catch (Exception ignored) {
					}
				}
			});

			// Only a fresh start requests page 0 here. After recreation, no page is requested in
			// this method; only the collapsed app bar is restored.
			if (savedInstanceState == null) {
				loadNextPage(0);

				// An explicitly selected filter type takes priority over the "open" one. Either
				// one opens the filter screen straight away, on top of the results that are
				// loading.
				FilterCategory2 filterCategory = selectedFilterType != null ? selectedFilterType : openFilterType;
				if (filterCategory != null) {
					Intent intent = new Intent();
					intent.setClassName(getPackageName(), "com.soltator.activities.FilterSelectActivity");
					intent.putExtra("merchant_id", merchantId);
					intent.putExtra("ARG_SELECTED_FILTER_TYPE", filterCategory);
					intent.putExtra("ARG_EXPLORE_REQUEST_MODEL", exploreRequestModel);
					intent.putExtra("ARG_RESULT_COUNT", numberOfResults);
					intent.putExtra("ARG_IS_NEW_DEFAULT_SORTING_BEST_PICKS", newDefaultSortingBestPicks);
					copyFilterExtras(intent);
					startActivity(intent);
				}
			} else {
				if (savedInstanceState.getBoolean("app_bar_collapsed")) {
					appBarExpanded = false;
					binding.appBar.setExpanded(false);
				}
			}
			updateHeader();
			// The header is built before the offset listener is attached, so the listener starts
			// with the title and image already set.
			binding.appBar.addOnOffsetChangedListener(new AppBarOffsetListener2(this, 0));
			if (merchantKey != null) {
				Call<MerchantBackend> merchantCall = network2.ApiClient.getApi().getMerchant(merchantKey);
				// Runs only for merchant-scoped screens. The callback returns early if the
				// activity is finishing, so views are not touched after close.
				merchantCall.enqueue(new Callback<MerchantBackend>() {
					@Override
					public void onResponse(Call<MerchantBackend> call, Response<MerchantBackend> response) {
						if (isFinishing()) {
							return;
						}
						if (response.isSuccessful()) {
							final MerchantBackend merchantBackend = response.body();
							// When only a slug was known, the id from the response is adopted and
							// stored in the Intent, so reloadResults keeps it. The results are
							// then reloaded for that merchant.
							if (merchantId == null) {
								merchantId = merchantBackend.getId();
								getIntent().putExtra("merchant_id", merchantId);
								adapter.merchantId = merchantId;
								pendingActions.post(new Runnable() {
									@Override
									public void run() {
										reloadResults(false);
									}
								});
								reloadResults(false);
							}
							// The merchant is saved locally and detached from the DAO session. The
							// record shown is then read back from the local database by
							// merchantId, both after success and on failure.
							MerchantUtils.saveMerchant(merchantBackend);
							DatabaseHelper.getMerchantDao2().detach(merchantBackend);
						}

						merchant = DatabaseHelper.getMerchantDao2().load(merchantId);

                        adapter.setMerchantHeader(merchant);
						// setTitleText ignores its argument on merchant screens and shows the
						// merchant name, so an empty string is enough here.
						setTitleText("");
					}

					@Override
					public void onFailure(Call<MerchantBackend> call, Throwable t) {
						merchant = DatabaseHelper.getMerchantDao2().load(merchantId);
                        adapter.setMerchantHeader(merchant);
						setTitleText("");
					}
				});
			}
		} else {
			// Without extras there is nothing to search for, so the activity closes.
			supportFinishAfterTransition();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new Intent replaces the old one, so the filters it carries become the state read by
		// every later getIntent call. reloadResults(true) then also refreshes the filter list
		// items.
		setIntent(intent);

		reloadResults(true);
	}

	@Override
	public int getCartSource() {
		return 9;
	}

	/**
	 * Copies every filter extra that is present from this screen's Intent to the target, so the
	 * filter screen opens with the current selection. Price extras are copied only when there is
	 * no "recent_history_currency", or when that currency's code matches the current price range
	 * currency. A range stored in a different currency is therefore dropped instead of being shown
	 * in the wrong currency.
	 */
	public void copyFilterExtras(Intent intent) {
		intent.setAction("soltator.web.app.filter");
		if (getIntent().hasExtra("styles")) {
			intent.putExtra("styles", getIntent().getSerializableExtra("styles"));
		}
		if (getIntent().hasExtra("types")) {
			intent.putExtra("types", getIntent().getSerializableExtra("types"));
		}
		if (getIntent().hasExtra("countries")) {
			intent.putExtra("countries", getIntent().getSerializableExtra("countries"));
		}
		if (getIntent().hasExtra("grapes")) {
			intent.putExtra("grapes", getIntent().getSerializableExtra("grapes"));
		}
		if (getIntent().hasExtra("foods")) {
			intent.putExtra("foods", getIntent().getSerializableExtra("foods"));
		}
		if (getIntent().hasExtra("regions")) {
			intent.putExtra("regions", getIntent().getSerializableExtra("regions"));
		}
		if (getIntent().hasExtra("bottle_size_ids")) {
			intent.putExtra("bottle_size_ids", getIntent().getSerializableExtra("bottle_size_ids"));
		}
		if (getIntent().hasExtra("min_rating")) {
			intent.putExtra("min_rating", getIntent().getFloatExtra("min_rating", 0));
		}
		if (getIntent().hasExtra("wine_years")) {
			intent.putExtra("wine_years", getIntent().getSerializableExtra("wine_years"));
		}
		if (getIntent().hasExtra("wsa")) {
			intent.putExtra("wsa", getIntent().getSerializableExtra("wsa"));
		}
		if (getIntent().hasExtra("wsa_year")) {
			intent.putExtra("wsa_year", getIntent().getSerializableExtra("wsa_year"));
		}
		if (getIntent().hasExtra("natural")) {
			intent.putExtra("natural", getIntent().getSerializableExtra("natural"));
		}
		if (getIntent().hasExtra("recent_history_currency")) {
			Currency recentCurrency = (Currency) getIntent().getSerializableExtra("recent_history_currency");
			PriceRange priceRange = PriceRangeProvider.getPriceRange(false);
			if (priceRange != null && priceRange.currency != null) {
				if (!TextUtils.isEmpty(priceRange.currency.getCurrencyCode()) && !TextUtils.isEmpty(recentCurrency.getCurrencyCode())
					&& recentCurrency.getCurrencyCode().equals(priceRange.currency.getCurrencyCode())) {
					copyPriceExtras(intent);
				}
			}
		} else {
			copyPriceExtras(intent);
		}

        if (getIntent().hasExtra("main_filter")) {
            intent.putExtra("main_filter", getIntent().getSerializableExtra("main_filter"));
        }
	}

	/**
	 * The defaults 0 and Float.MAX_VALUE apply only when the stored value is not a float, since
	 * each key is checked for presence first.
	 */
	public void copyPriceExtras(Intent intent) {
		if (getIntent().hasExtra("price_min")) {
			intent.putExtra("price_min", getIntent().getFloatExtra("price_min", 0));
		}
		if (getIntent().hasExtra("price_max")) {
			intent.putExtra("price_max", getIntent().getFloatExtra("price_max", Float.MAX_VALUE));
		}
	}

	/**
	 * Walks the visible positions from first to last inclusive and skips position 0, which matches
	 * the event handlers below that ignore positions of 0 or less. For example, first 0 and last 3
	 * examine positions 1 to 3. Rows without a vintage are skipped.
	 */
	public void updateVisibleVintages(int first, int last) {
		for (int i = first; i <= last; i++) {
			if (i > 0) {
				Vintage vintage = adapter.getVintageForPosition(i);
				if (vintage != null) {
					// On offer screens, only rows whose market price type is xdo and that have no
					// cached checkout price queue a DealsFetchJob. Any other offer row is handled
					// at once through onDealLoadFailedEvent, with no job.
					if (offer) {
						PriceAvailability availability = vintage.getPriceAvailability();
						if (availability != null && availability.getMarketPrice() != null &&
							PriceAvailabilityType.xdo.equals(availability.getMarketPrice().getType())) {
							boolean hasCheckoutPrice = adapter.checkoutPrices.get(vintage.getId(), null) != null;
							if (!hasCheckoutPrice) {
								jobManager.addJobInBackground(new DealsFetchJob(vintage.getId()));
							}
						} else {
							onDealLoadFailedEvent(new ElapsedTime(vintage.getId()));
						}
					} else {
						// On normal screens, a row with no cached helpful review queues a
						// LoadHelpfulReviewsJob for page 1. Results come back through
						// onHelpfulCommunityReviewsLoadedEvent, or through the failure handler.
						boolean hasHelpfulReview = adapter.reviews.get(vintage.getId(), null) != null;
						if (!hasHelpfulReview) {
							jobManager.addJobInBackground(new LoadHelpfulReviewsJob(vintage.getId(), 1));
						}
					}
				}
			}
		}
	}

	/**
	 * Turns the link into the same extras a normal launch would carry. A path matching /merchants/
	 * followed by at least one character takes its second segment as the merchant: "/merchants/42"
	 * gives merchant_id 42, and a non-numeric segment gives merchant_seo. Any other path needs a
	 * query, or MissingQueryException is thrown. A value that fails to parse as a number throws,
	 * and onCreate then closes the activity.
	 */
	public void parseDeepLink()
		throws DataFormatException,
		UnsupportedEncodingException,
		MissingQueryException {
		Uri uri = getIntent().getData();

		if (Pattern.compile("\\/merchants\\/..*").matcher(uri.getPath()).matches()) {
			List<String> pathSegments = uri.getPathSegments();
			if (pathSegments.size() > 1) {
				try {
					getIntent().putExtra("merchant_id", Long.parseLong(pathSegments.get(1)));
				} catch (Exception exception) {
					getIntent().putExtra("merchant_seo", pathSegments.get(1));
				}
			}
		} else {
			if(!TextUtils.isEmpty(uri.getQuery())){

				List<String> styles;
				List<String> types;
				List<String> countries;
				List<String> grapes;
				List<String> foods;
				List<String> regions;
				List<String> merchants;
				List<String> wineYears;
				String wsa;
				String wsaYear;
				String natural;
				String min_rating;
				String price_range_min;
				String price_range_max;
				String currency_code;
				String vc_only;
				String merchantIdExtra;
				// The "e" parameter carries the whole query compressed with zlib and encoded in
				// URL-safe Base64. It is decoded, inflated in a single call into a 1000-byte
				// buffer, and rebuilt as a Uri. Only what fits in that buffer is read.
				String exploreStringExtra = uri.getQueryParameter("e");
				String merchantType;

				if (exploreStringExtra != null) {
					byte[] decodedBytes = Base64.decode(exploreStringExtra, Base64.URL_SAFE);

					Inflater decompressor = new Inflater();
					decompressor.setInput(decodedBytes);
					byte[] buffer = new byte[1000];
					int length = decompressor.inflate(buffer);
					decompressor.end();

					uri = buildExploreUri(new String(buffer, 0, length, StandardCharsets.UTF_8));

					// The compressed form uses short keys ("ws[]", "wt[]", "mr", and so on) that
					// map one to one onto the long keys of the plain form below.
					styles = uri.getQueryParameters("ws[]");
					types = uri.getQueryParameters("wt[]");
					countries = uri.getQueryParameters("cys[]");
					grapes = uri.getQueryParameters("g[]");
					foods = uri.getQueryParameters("f[]");
					regions = uri.getQueryParameters("r[]");
					merchants = uri.getQueryParameters("mcs[]");
					wineYears = uri.getQueryParameters("wy[]");
					wsa = uri.getQueryParameter("wsa[]");
					wsaYear = uri.getQueryParameter("wsay[]");
					natural = uri.getQueryParameter("no[]");
					min_rating = uri.getQueryParameter("mr");
					price_range_min = uri.getQueryParameter("min");
					price_range_max = uri.getQueryParameter("max");
					currency_code = uri.getQueryParameter("c");
					vc_only = uri.getQueryParameter("vc");
					merchantIdExtra = uri.getQueryParameter("mc");
					merchantType = uri.getQueryParameter("mt");
					orderBy = uri.getQueryParameter("oby");
                    order = uri.getQueryParameter("ord");
				} else {
					// The encoded query is passed so that buildExploreUri sees the raw text and
					// brackets stay comparable with the encoded keys.
					uri = buildExploreUri(uri.getEncodedQuery());

					styles = uri.getQueryParameters("wine_style_ids[]");
					types = uri.getQueryParameters("wine_type_ids[]");
					countries = uri.getQueryParameters("country_codes[]");
					grapes = uri.getQueryParameters("grape_ids[]");
					foods = uri.getQueryParameters("food_ids[]");
					regions = uri.getQueryParameters("region_ids[]");
					merchants = uri.getQueryParameters("merchant_ids[]");
					wineYears = uri.getQueryParameters("wine_years[]");
					wsa = uri.getQueryParameter("wsa");
					wsaYear = uri.getQueryParameter("wsa_year");
					natural = uri.getQueryParameter("natural_only");
					min_rating = uri.getQueryParameter("min_rating");
					price_range_min = uri.getQueryParameter("price_range_min");
					price_range_max = uri.getQueryParameter("price_range_max");

					// "currency" takes precedence, and "currency_code" is read only when
					// "currency" is missing.
					currency_code = uri.getQueryParameter("currency");
					if (currency_code == null) {
						currency_code = uri.getQueryParameter("currency_code");
					}

					vc_only = uri.getQueryParameter("vc_only");
					merchantIdExtra = uri.getQueryParameter("merchant_id");
					merchantType = uri.getQueryParameter("merchant_type");
					orderBy = uri.getQueryParameter("order_by");
                    order = uri.getQueryParameter("order");
				}

				// Each id list is stored only when it is non-empty, so an absent filter leaves no
				// extra behind. That is why onCreate and getSelectedNumberOfItems can treat a
				// missing key as "no selection".
				if (styles != null && !styles.isEmpty()) {
					ArrayList<Long> styleIds = new ArrayList<>(styles.size());
					for (String style : styles) {
						styleIds.add(Long.parseLong(style));
					}
					getIntent().putExtra("styles", styleIds);
				}

				if (types != null && !types.isEmpty()) {
					ArrayList<WineType> typeIds = new ArrayList<>(types.size());
					for (String type : types) {
						// Wine types arrive as numbers and are stored as WineType values through
						// WineType.get.
						typeIds.add(WineType.get(Integer.parseInt(type)));
					}
					getIntent().putExtra("types", typeIds);
				}

				if (countries != null && !countries.isEmpty()) {
					ArrayList<String> countryCodes = new ArrayList<>(countries.size());
					countryCodes.addAll(countries);
					getIntent().putExtra("countries", countryCodes);
				}

				if (grapes != null && !grapes.isEmpty()) {
					ArrayList<Long> grapeIds = new ArrayList<>(grapes.size());
					for (String grape : grapes) {
						grapeIds.add(Long.parseLong(grape));
					}
					getIntent().putExtra("grapes", grapeIds);
				}

				if (foods != null && !foods.isEmpty()) {
					ArrayList<Long> foodIds = new ArrayList<>(foods.size());
					for (String foodId : foods) {
						foodIds.add(Long.parseLong(foodId));
					}
					getIntent().putExtra("foods", foodIds);
				}

				if (regions != null && !regions.isEmpty()) {
					ArrayList<Long> regionIds = new ArrayList<>(regions.size());
					for (String region : regions) {
						regionIds.add(Long.parseLong(region));
					}
					getIntent().putExtra("regions", regionIds);
				}

				// Because && binds tighter than ||, this reads "merchant_id given, or exactly one
				// merchant in the list", and an explicit merchant_id wins. The raw value is also
				// stored as "merchant", which onCreate parses again into an id or a slug.
				if (merchantIdExtra != null || merchants != null && merchants.size() == 1) {
					String merchantTmp = merchantIdExtra == null ? merchants.get(0) : merchantIdExtra;
					try {
						getIntent().putExtra("merchant_id", Long.parseLong(merchantTmp));
					} catch (Exception exception) {
						getIntent().putExtra("merchant_seo", merchantTmp);
					}
					getIntent().putExtra("merchant", merchantTmp);
				}

				if (min_rating != null) {
					float minRating = Float.parseFloat(min_rating);
					getIntent().putExtra("min_rating", minRating);
				}

				if (wineYears != null && !wineYears.isEmpty()) {
					ArrayList<Integer> wineYearsList = new ArrayList<>(wineYears.size());
					for (String wineYear : wineYears) {
						wineYearsList.add(Integer.parseInt(wineYear));
					}
					getIntent().putExtra("wine_years", wineYearsList);
				}

				// Boolean.parseBoolean gives true only for "true" in any letter case, so "1" here
				// means false. vc_only below is the one flag that maps "1" to true first.
				if (wsa != null) {
					getIntent().putExtra("wsa", Boolean.parseBoolean(wsa));
				}

				if (wsaYear != null) {
					getIntent().putExtra("wsa_year", Integer.parseInt(wsaYear));
				}

				if (natural != null) {
					getIntent().putExtra("natural", Boolean.parseBoolean(natural));
				}

				if (price_range_min != null) {
					float minimumPriceRange = Float.parseFloat(price_range_min);
					getIntent().putExtra("price_min", minimumPriceRange);
				}

				if (price_range_max != null) {
					float maximumPriceRange = Float.parseFloat(price_range_max);
					getIntent().putExtra("price_max", maximumPriceRange);
				}

				// An unknown currency code is logged and ignored, unlike the other bad values
				// above, which abort the whole link.
				if (currency_code != null) {
					try {
						Currency currency = Currency.getInstance(currency_code);
						getIntent().putExtra("currency", currency);
					} catch (IllegalArgumentException ex) {
						Log.e("ExploreResultsActivity", "cannot parse currency", ex);
					}
				}

				if (vc_only != null) {
					if ("1".equals(vc_only)) {
						vc_only = "true";
					}
					getIntent().putExtra("vc_only", Boolean.valueOf(vc_only).booleanValue());
				}

				if (merchantType != null) {
					getIntent().putExtra("merchant_type", merchantType);
				}

				// The merchant type is lowercased before valueOf, so "XDO" and "xdo" both mark the
				// screen as offers. Names that match no enum constant throw, and that is ignored.
				try {
					if (merchantType != null &&
						PriceAvailabilityType.xdo == PriceAvailabilityType.valueOf(merchantType.toLowerCase(Locale.getDefault()))) {
						getIntent().putExtra("offer", true);
					}
				} catch (Exception ignored1) {

				}
			} else {
				throw new MissingQueryException();
			}
		}
	}

	/**
	 * The count picks the plural form: 1 selects the singular string and 0 or 2 the plural, with
	 * the number filled in. The same text goes to the toolbar subtitle and to titleView. Every
	 * TextView child of the toolbar is ellipsized in the middle so long titles keep both ends.
	 */
	public void updateToolbarSubtitle() {
		Resources resources = getResources();
		String numberOfResultsSubtitle = resources.getQuantityString(R.plurals.wine_plural, numberOfResults, numberOfResults);

		binding.toolbar.setSubtitle(numberOfResultsSubtitle);
		binding.titleView.setText(numberOfResultsSubtitle);

		ViewUtils.setActionBarTypeface(this, binding.toolbar);
		for (int i = 0; i < binding.toolbar.getChildCount(); i++) {
			View child = binding.toolbar.getChildAt(i);
			if (child instanceof TextView) {
				TextView supportAppCompatTextView = (TextView) child;
				supportAppCompatTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			}
		}
	}

	/**
	 * A titled header with an image is shown only when "main_filter" names a category and exactly
	 * one value of that category is selected. For example, main_filter STYLE with styles [5] uses
	 * the style's name and image, while styles [5, 6] falls through to the plain title. Without
	 * such a title, the app bar collapses, nested scrolling is turned off, and the title lists the
	 * selected wine types or shows the search results string.
	 */
	public void updateHeader() {
		String title = null;
		String imageUrl = null;

		List<Long> foods = null;
		List<WineType> types = null;
		SuggestionType mainFilter = null;
		List<Long> styles = null;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("main_filter")) {
				mainFilter = (SuggestionType) extras.getSerializable("main_filter");
			}

			if (extras.containsKey("styles")) {
				styles = (List<Long>) extras.getSerializable("styles");
			}

			if (extras.containsKey("types")) {
				types = (List<WineType>) extras.getSerializable("types");
			}

			if (extras.containsKey("foods")) {
				foods = (List<Long>) extras.getSerializable("foods");
			}
		}

		if (mainFilter != null) {
			if (SuggestionType.STYLE.equals(mainFilter) && (styles != null ? styles.size() : 0) == 1) {
				WineStyle style = DatabaseHelper.getWineStyleDao2().load(styles.get(0));

				title = style.getName();
                // The style's own background image is preferred. The image of its local region is
                // used only when the style has no image location.
                if (style.getBackgroundImage() != null && style.getBackgroundImage().getLocation() != null) {
					imageUrl = style.getBackgroundImage().getLocation();
				} else if (style.getLocal_region() != null
					&& style.getLocal_region().getWineImage() != null) {
					imageUrl = style.getLocal_region().getWineImage().getLocation();
				}

			} else if (SuggestionType.TYPE.equals(mainFilter) && (types != null ? types.size() : 0) == 1) {
				WineType wineType = types.get(0);
				title = WineTypeHelper.getWineTypeShortName(wineType, getResources());
				long id = wineType.number();

				// The database wine type is looked up by the enum's number. A missing row or
				// missing image leaves the header without an image, but the title stays.
				com.soltator.databasemanager.vivinomodels.WineType databaseWineType = DatabaseHelper.getDaoSession().getWineTypeDao().load(id);
				WineImage backgroundImage = databaseWineType != null && databaseWineType.getBackgroundImage() != null ? databaseWineType.getBackgroundImage() : null;

				if (backgroundImage != null) {
					imageUrl = backgroundImage.getLocation();
				}
			} else if (SuggestionType.FOOD.equals(mainFilter) && (foods != null ? foods.size() : 0) == 1) {
				Food food = DatabaseHelper.getFoodDao2().load(foods.get(0));
				title = food.getName();

				if (food.getBackgroundImage() != null) {
					imageUrl = food.getBackgroundImage().toString();
				}
			}
		}

		// The image view is hidden first and shown again only when an image URL was found, so a
		// header image from a previous filter does not linger after a reload.
		binding.imageView.setVisibility(View.GONE);

		if (title != null) {
			setTitleText(title);

			if (imageUrl != null) {
				// The URL is forced to https. fetch starts the download into Picasso's cache, and
				// into then binds the same request to the header view without a fade.
				RequestCreator picassoRequest = Picasso.get().load(UriUtils.withHttpsScheme(imageUrl));
				picassoRequest.noFade();
				picassoRequest.fetch();

				picassoRequest.into(binding.imageView, null);
				binding.imageView.setVisibility(View.VISIBLE);
			}
            ViewCompat.setNestedScrollingEnabled(binding.recyclerView,true);
		} else {
			binding.appBar.setExpanded(false);
            ViewCompat.setNestedScrollingEnabled(binding.recyclerView,false);

			String wineNames = getString(R.string.search_results);
			int index;

			if (getIntent().hasExtra("types")) {
				String prefix = !TextUtils.isEmpty("") ? ", " : "";
				List<WineType> typeArray = (List<WineType>) getIntent().getSerializableExtra("types");
				StringBuilder sb = new StringBuilder(prefix);

				index = 0;
				// Type names are joined with ", ", so two selected types give "A, B", with no
				// separator after the last one.
				for (WineType typeString : typeArray) {
					sb.append(WineTypeHelper.getWineTypeShortName(typeString, getResources()));
					index++;
					if (index < typeArray.size()) {
						sb.append(", ");
					}
				}
				wineNames = sb.toString();
			}

			setTitleText(wineNames);
		}

		// On offer screens the offers title replaces whatever was chosen above. On merchant
		// screens setTitleText turns it into the merchant name.
		if (offer) {
			setTitleText(getString(R.string.offers));
		}
		updateToolbarSubtitle();
	}

	/**
	 * On merchant screens, the title passed in is always discarded: the name of the merchant is
	 * used when its id and a non-empty name are known, and otherwise the title is empty. The
	 * merchant is loaded from the local database at most once and cached in the field. The result
	 * is written to the toolbar, the action bar and subtitleView.
	 */
	public void setTitleText(String title) {
		if (merchantKey != null) {
			title = "";
			if (merchantId != null) {
				if (merchant == null) {
					merchant = DatabaseHelper.getMerchantDao2().load(merchantId);
				}

				if (merchant != null && !TextUtils.isEmpty(merchant.getName())) {
					title = merchant.getName();
				}
			}
		}
		binding.toolbar.setTitle(title);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
		binding.subtitleView.setText(title);
	}

	@Override
	public int getSelectedNumberOfItems(FilterCategory2 filterType) {
		Bundle extras = getIntent().getExtras();
		if (extras != null && filterType != null) {
			ArrayList tmpArrayList;
			switch (filterType) {
				case TYPE:
					if (extras.containsKey("types")) {
						tmpArrayList = (ArrayList) extras.getSerializable("types");
						if (tmpArrayList != null) {
							return tmpArrayList.size();
						}
					}
					break;
				case REGION:
					if (extras.containsKey("regions")) {
						tmpArrayList = (ArrayList) extras.getSerializable("regions");
						if (tmpArrayList != null) {
							return tmpArrayList.size();
						}
					}
					break;
				case STYLE:
					if (extras.containsKey("styles")) {
						tmpArrayList = (ArrayList) extras.getSerializable("styles");
						if (tmpArrayList != null) {
							return tmpArrayList.size();
						}
					}
					break;
				case GRAPE:
					if (extras.containsKey("grapes")) {
						tmpArrayList = (ArrayList) extras.getSerializable("grapes");
						if (tmpArrayList != null) {
							return tmpArrayList.size();
						}
					}
					break;
				case COUNTRY:
					if (extras.containsKey("countries")) {
						tmpArrayList = (ArrayList) extras.getSerializable("countries");
						if (tmpArrayList != null) {
							return tmpArrayList.size();
						}
					}
					break;
				case PAIRING:
					if (extras.containsKey("foods")) {
						tmpArrayList = (ArrayList) extras.getSerializable("foods");
						if (tmpArrayList != null) {
							return tmpArrayList.size();
						}
					}
					break;
				case BOTTLE_SIZE:
					if (extras.containsKey("bottle_size_ids")) {
						tmpArrayList = (ArrayList) extras.getSerializable("bottle_size_ids");
						if (tmpArrayList != null) {
							return tmpArrayList.size();
						}
					}
					break;
				case VINTAGE:
					if (extras.containsKey("wine_years")) {
						tmpArrayList = (ArrayList) extras.getSerializable("wine_years");
						if (tmpArrayList != null) {
							return tmpArrayList.size();
						}
					}
					break;
				case SPECIAL:
                    int counter = 0;
					if (extras.containsKey("wsa")) {
						Boolean wsa = (Boolean) extras.getSerializable("wsa");
						if (Boolean.TRUE.equals(wsa)) {
							counter++;
						}
					}

					if (extras.containsKey("natural")) {
						Boolean natural = (Boolean) extras.getSerializable("natural");
						if (Boolean.TRUE.equals(natural)) {
							counter++;
						}
					}

					return counter;
                case TASTE:
                    if (extras.containsKey("we_search")) {
                        WineExplorerSearch wineExplorerSearch = (WineExplorerSearch) extras.getSerializable("we_search");
                        return (wineExplorerSearch.getAcidity() != null ? 1 : 0) +
                            (wineExplorerSearch.getFizziness() != null ? 1 : 0) +
                            (wineExplorerSearch.getIntensity() != null ? 1 : 0) +
                            (wineExplorerSearch.getSweetness() != null ? 1 : 0) +
                            (wineExplorerSearch.getTannin() != null ? 1 : 0);
                    }

                    break;
			}
		}
		return 0;
	}

	@Override
	public void onBackPressed() {
        // The sticky FacetsParams posted in onResume is removed on leaving, so it does not outlive
        // this screen. The Up button below does the same.
        EventBus.getDefault().removeStickyEvent(FacetsParams.class);
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (android.R.id.home == item.getItemId()) {
            EventBus.getDefault().removeStickyEvent(FacetsParams.class);
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Load the next page of explore results from the server
	 * <p/>
	 * Called from {@link PagingScrollHelper.Callbacks}
	 */
	@Override
	public synchronized void loadNextPage(long pageNumber) {
		// Cancels the previous loader by shutting down its executor and starting a fresh one, so
		// results from an outdated request are not kept running. hasMore is set under the adapter
		// lock. If it was false, no loading row was shown, so one is made visible before the load
		// starts.
		executor.executorService.shutdownNow();
		executor = new TaskExecutor();
		synchronized (adapter) {
			boolean wasLoading = adapter.hasMore;
			adapter.hasMore = true;
			if (!wasLoading) {
				// show the loading row at the end of the list; it takes the place of the empty row
				if (adapter.vintages.isEmpty()) {
					adapter.notifyItemChanged(adapter.getItemCount() - 1);
				} else {
					adapter.notifyItemInserted(adapter.getItemCount() - 1);
				}
			}
		}
		// Facets are cleared so onResume does not repost facets that belong to the previous
		// request.
		facets = null;
		executor.execute(new ExploreResultsLoader(this, pageNumber));
	}

	/**
	 * Start {@link FilterSelectActivity} activity.
	 */
	@Override
	public void onClick(View view, FilterCategory2 filterType1) {
		// Logs the tap, then opens the filter screen for the chosen category with a shared-element
		// transition from the tapped view.
		final Bundle extras;
		eventTracker.track(
			Analytics.AnalyticsEvent.EXPLORER_SEARCH_RESULTS_BUTTON_FILTER,
			"Filter", filterType1.analyticsName,
			"Number of results", numberOfResults
		);
		Intent intent = new Intent();
		extras = getIntent().getExtras();
		if (extras != null) {
			// Before the extras are forwarded, the search's price range is updated from
			// exploreRequestModel. copyFilterExtras runs after putExtras, so its values win for
			// every key it copies.
			if (extras.getSerializable("we_search") instanceof WineExplorerSearch) {
				WineExplorerSearch wineExplorerSearch = (WineExplorerSearch) extras.getSerializable("we_search");
				if (exploreRequestModel != null) {
					wineExplorerSearch.setPrice_range_minimum(exploreRequestModel.minPrice);
					wineExplorerSearch.setPrice_range_maximum(exploreRequestModel.maxPrice);
					extras.putSerializable("we_search", wineExplorerSearch);
				}
			}
			intent.putExtras(extras);
		}

		intent.setClassName(getPackageName(), "com.soltator.activities.FilterSelectActivity");
		intent.putExtra("merchant_id", merchantId);
		intent.putExtra("ARG_SELECTED_FILTER_TYPE", filterType1);
		intent.putExtra("ARG_EXPLORE_REQUEST_MODEL", exploreRequestModel);
		intent.putExtra("ARG_RESULT_COUNT", numberOfResults);
		intent.putExtra("ARG_IS_NEW_DEFAULT_SORTING_BEST_PICKS", newDefaultSortingBestPicks);
		copyFilterExtras(intent);

		startActivity(
			intent,
			ActivityOptionsCompat.makeSceneTransitionAnimation(
				this,
				view,
				getString(R.string.activity_filter_select_transition_name)
			).toBundle()
		);
	}

	@Override
	public void onItemClicked(FilterKey filterKey) {

		// Applies one filter toggle to the matching extra, then reloads and updates that
		// category's badge. Unselecting a list value, or a flag (WSA, WSA_YEAR, NATURAL), marks
		// the key enabled, which appends it once to "previous_filters". Selecting a grape, region
		// or style also enqueues a lookup signal for that id.
		eventTracker.track(
			Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_FILTER_VALUE,
			"Event type", filterKey.expanded ? "Select" : "Unselect",
			"Filter", filterKey.category.analyticsName,
			"Value", SearchFilterAdapter.getFilterLabel(filterKey, getResources())
		);

		WineExplorerSearch searchBackend = (WineExplorerSearch) getIntent().getSerializableExtra("we_search");

		Bundle values = getExtrasBundle();

		switch (filterKey.type) {
			case CATEGORYTYPE_COUNTRY: {
				ArrayList<String> countryTypes = new ArrayList<>();
				if (values.containsKey("countries")) {
					countryTypes = (ArrayList<String>) values.getSerializable("countries");
				}

				// Countries are string codes, so the list is edited directly instead of through
				// updateFilterList. The add and remove rules are the same.
				if (filterKey.expanded && !countryTypes.contains(filterKey.value)) {
					countryTypes.add(filterKey.value);
				} else if (!filterKey.expanded && countryTypes.contains(filterKey.value)) {
					countryTypes.remove(filterKey.value);
					filterKey.enabled = true;
				}

				getIntent().putExtra("countries", countryTypes);
				break;
			}
			case CATEGORYTYPE_GRAPE: {
				ArrayList<Long> grapeTypes = new ArrayList<>();
				if (values.containsKey("grapes")) {
					grapeTypes = (ArrayList<Long>) values.getSerializable("grapes");
				}
                Long id = Long.valueOf(filterKey.value);
				updateFilterList(id, grapeTypes, filterKey);

				getIntent().putExtra("grapes", grapeTypes);
                if (filterKey.expanded) {
                    SendSignalWorker.enqueue(this, new SignalInput(SignalType.Name.UWP_GRAPE_LOOKUP, id));
                }
				break;
			}
			case CATEGORYTYPE_REGION: {
				ArrayList<Long> regionTypes = new ArrayList<>();
				if (values.containsKey("regions")) {
					regionTypes = (ArrayList<Long>) values.getSerializable("regions");
				}
                Long id = Long.valueOf(filterKey.value);
				updateFilterList(id, regionTypes, filterKey);

				getIntent().putExtra("regions", regionTypes);
                if (filterKey.expanded) {
                    SendSignalWorker.enqueue(this, new SignalInput(SignalType.Name.UWP_REGION_LOOKUP, id));
                }
				break;
			}
			case CATEGORYTYPE_WINES_STYLE: {
				ArrayList<Long> styleTypes = new ArrayList<>();
				if (values.containsKey("styles")) {
					styleTypes = (ArrayList<Long>) values.getSerializable("styles");
				}
                Long id = Long.valueOf(filterKey.value);
				updateFilterList(id, styleTypes, filterKey);

				getIntent().putExtra("styles", styleTypes);

                if (filterKey.expanded) {
                    SendSignalWorker.enqueue(this, new SignalInput(SignalType.Name.UWP_STYLE_LOOKUP, id));
                }
				break;
			}
			case CATEGORYTYPE_FOOD: {
				ArrayList<Long> foodPairings = new ArrayList<>();
				if (values.containsKey("foods")) {
					foodPairings = (ArrayList<Long>) values.getSerializable("foods");
				}

				updateFilterList(Long.valueOf(filterKey.value), foodPairings, filterKey);

                getIntent().putExtra("foods", foodPairings);
				break;
			}
			case CATEGORYTYPE_BOTTLE_SIZE: {
				ArrayList<Long> bottleSizes = new ArrayList<>();
				if (values.containsKey("bottle_size_ids")) {
					bottleSizes = (ArrayList<Long>) values.getSerializable("bottle_size_ids");
				}
				updateFilterList(Long.valueOf(filterKey.value), bottleSizes, filterKey);

				getIntent().putExtra("bottle_size_ids", bottleSizes);
				break;
			}
			case CATEGORYTYPE_WINES_TYPE: {
				ArrayList<WineType> wineTypes = new ArrayList<>();
				if (values.containsKey("types")) {
					wineTypes = (ArrayList<WineType>) values.getSerializable("types");
				}

				WineType wineType = WineType.get(Integer.valueOf(filterKey.value));
				if (filterKey.expanded && !wineTypes.contains(wineType)) {
					wineTypes.add(wineType);
				} else if (!filterKey.expanded && wineTypes.contains(wineType)) {
					wineTypes.remove(wineType);
					filterKey.enabled = true;
				}

				getIntent().putExtra("types", wineTypes);
				break;
			}
			case YEAR: {
				ArrayList<Integer> wineYears = new ArrayList<>();
				if (values.containsKey("wine_years")) {
					wineYears = (ArrayList<Integer>) values.getSerializable("wine_years");
				}

                Integer integer = Integer.valueOf(filterKey.value);
				if (filterKey.expanded && !wineYears.contains(integer)) {
					wineYears.add(integer);
				} else if (!filterKey.expanded && wineYears.contains(integer)) {
					wineYears.remove(integer);
					filterKey.enabled = true;
				}

				getIntent().putExtra("wine_years", wineYears);
				break;
			}
			case WSA: {
                // The flag is stored as false on unselect, not removed. enabled = !expanded
                // records the unselected key in previous_filters.
                getIntent().putExtra("wsa", filterKey.expanded);

                if (searchBackend != null) {
                    searchBackend.setWsa(filterKey.expanded);
                }
                filterKey.enabled = !filterKey.expanded;
				break;
			}
			case WSA_YEAR: {
                // Choosing an award year also forces wsa on, and clearing it sets both to null.
                // The two extras changed here go only to the Intent when searchBackend is null;
                // only then is "wsa" left untouched.
                if (filterKey.expanded) {
                    getIntent().putExtra("wsa_year", Integer.parseInt(filterKey.value));
                } else {
                    getIntent().removeExtra("wsa_year");
                }
                if (searchBackend != null) {
                    searchBackend.setWsa_year(filterKey.expanded ? Integer.valueOf(Integer.parseInt(filterKey.value)) : null);
                    searchBackend.setWsa(filterKey.expanded ? Boolean.TRUE : null);
                    getIntent().putExtra("wsa", filterKey.expanded ? Boolean.TRUE : null);
                }
                filterKey.enabled = !filterKey.expanded;
				break;
			}
			case NATURAL: {
                getIntent().putExtra("natural", filterKey.expanded);

                if (searchBackend != null) {
                    searchBackend.setNatural(filterKey.expanded);
                }

                filterKey.enabled = !filterKey.expanded;
				break;
			}
            // Unselecting a taste dimension saves its current range into dimensionValues before
            // clearing it, and reselecting restores that saved range. For example, unselecting
            // ACIDITY with range 2–4 stores 2–4 under "ACIDITY", and reselecting ACIDITY sets 2–4
            // again. The edited search is written back under "we_search".
            case TASTE:
                if (filterKey.expanded) {
                    if (values.containsKey("we_search")) {
                        if (StructureDimension.ACIDITY.name().equals(filterKey.value)) {
                            searchBackend.setAcidity(dimensionValues.containsKey(filterKey.value) ? (PairF) dimensionValues.get(filterKey.value) : null);
                        } else if (StructureDimension.INTENSITY.name().equals(filterKey.value)) {
                            searchBackend.setIntensity(dimensionValues.containsKey(filterKey.value) ? (PairF) dimensionValues.get(filterKey.value) : null);
                        } else if (StructureDimension.FIZZINESS.name().equals(filterKey.value)) {
                            searchBackend.setFizziness(dimensionValues.containsKey(filterKey.value) ? (PairF) dimensionValues.get(filterKey.value) : null);
                        } else if (StructureDimension.SWEETNESS.name().equals(filterKey.value)) {
                            searchBackend.setSweetness(dimensionValues.containsKey(filterKey.value) ? (PairF) dimensionValues.get(filterKey.value) : null);
                        } else if (StructureDimension.TANNIN.name().equals(filterKey.value)) {
                            searchBackend.setTannin(dimensionValues.containsKey(filterKey.value) ? (PairF) dimensionValues.get(filterKey.value) : null);
                        }

                        getIntent().putExtra("we_search", searchBackend);
                    }
                } else {
                    filterKey.enabled = true;
                    if (values.containsKey("we_search")) {
                        if (StructureDimension.ACIDITY.name().equals(filterKey.value)) {
                            dimensionValues.put(filterKey.value, searchBackend.getAcidity());
                            searchBackend.setAcidity(null);
                        } else if (StructureDimension.INTENSITY.name().equals(filterKey.value)) {
                            dimensionValues.put(filterKey.value, searchBackend.getIntensity());
                            searchBackend.setIntensity(null);
                        } else if (StructureDimension.FIZZINESS.name().equals(filterKey.value)) {
                            dimensionValues.put(filterKey.value, searchBackend.getFizziness());
                            searchBackend.setFizziness(null);
                        } else if (StructureDimension.SWEETNESS.name().equals(filterKey.value)) {
                            dimensionValues.put(filterKey.value, searchBackend.getSweetness());
                            searchBackend.setSweetness(null);
                        } else if (StructureDimension.TANNIN.name().equals(filterKey.value)) {
                            dimensionValues.put(filterKey.value, searchBackend.getTannin());
                            searchBackend.setTannin(null);
                        }

                        getIntent().putExtra("we_search", searchBackend);
                    }
                }
                break;
		}

		// FilterKey equality decides whether the key is already recorded, so the same key is added
		// to previous_filters only once.
		if (filterKey.enabled) {
			ArrayList<FilterKey> previousFilters = new ArrayList<>();
			if (values.containsKey("previous_filters")) {
				previousFilters = (ArrayList<FilterKey>) values.getSerializable("previous_filters");
			}
			if (!previousFilters.contains(filterKey)) {
				previousFilters.add(filterKey);
				getIntent().putExtra("previous_filters", previousFilters);
			}
		}

		// The reload runs before the badge update, so the extras the badge reads already hold the
		// new selection.
		reloadResults(false);

		adapter.updateFilterBadge(filterKey.category);
	}

	@Override
	public void onItemsSelected(List<FilterKey> selection) {
		Bundle values = getExtrasBundle();

		WineExplorerSearch searchBackend = null;

		if (values.containsKey("we_search")) {
			searchBackend = (WineExplorerSearch) values.getSerializable("we_search");
		}

		if (selection != null) {
			for (FilterKey entry : selection) {
				switch (entry.type) {
					case CATEGORYTYPE_COUNTRY:
						ArrayList<String> countryTypes = new ArrayList<>();
						if (values.containsKey("countries")) {
							// Countries are read with getStringArrayList here, unlike the
							// serializable cast in onItemClicked.
							countryTypes = values.getStringArrayList("countries");
						}

						if (entry.expanded && !countryTypes.contains(entry.value)) {
							countryTypes.add(entry.value);
						} else if (!entry.expanded && countryTypes.contains(entry.value)) {
							countryTypes.remove(entry.value);
							entry.enabled = true;
						}

						getIntent().putExtra("countries", countryTypes);
						break;
					case CATEGORYTYPE_GRAPE:
						ArrayList<Long> grapeTypes = new ArrayList<>();
						if (values.containsKey("grapes")) {
							grapeTypes = (ArrayList<Long>) values.getSerializable("grapes");
						}

						updateFilterList(Long.valueOf(entry.value), grapeTypes, entry);

						getIntent().putExtra("grapes", grapeTypes);
						break;
					case CATEGORYTYPE_BOTTLE_SIZE:
						ArrayList<Long> bottleSizes = new ArrayList<>();
						if (values.containsKey("bottle_size_ids")) {
							bottleSizes = (ArrayList<Long>) values.getSerializable("bottle_size_ids");
						}

						updateFilterList(Long.valueOf(entry.value), bottleSizes, entry);

						getIntent().putExtra("bottle_size_ids", bottleSizes);
						break;
					case CATEGORYTYPE_REGION:
						ArrayList<Long> regionTypes = new ArrayList<>();
						if (values.containsKey("regions")) {
							regionTypes = (ArrayList<Long>) values.getSerializable("regions");
						}

						updateFilterList(Long.valueOf(entry.value), regionTypes, entry);

						getIntent().putExtra("regions", regionTypes);
						break;
					case CATEGORYTYPE_WINES_STYLE:
						ArrayList<Long> styleTypes = new ArrayList<>();
						if (values.containsKey("styles")) {
							styleTypes = (ArrayList<Long>) values.getSerializable("styles");
						}

						updateFilterList(Long.valueOf(entry.value), styleTypes, entry);

						getIntent().putExtra("styles", styleTypes);

						break;
					case CATEGORYTYPE_FOOD:
						ArrayList<Long> foodPairings = new ArrayList<>();
						if (values.containsKey("foods")) {
							foodPairings = (ArrayList<Long>) values.getSerializable("foods");
						}

						updateFilterList(Long.valueOf(entry.value), foodPairings, entry);

						getIntent().putExtra("foods", foodPairings);
						break;
					case CATEGORYTYPE_WINES_TYPE:
						ArrayList<WineType> wineTypes = new ArrayList<>();
						if (values.containsKey("types")) {
							wineTypes = (ArrayList<WineType>) values.getSerializable("types");
						}

						WineType wineType = WineType.get(Integer.valueOf(entry.value));
						if (entry.expanded && !wineTypes.contains(wineType)) {
							wineTypes.add(wineType);
						} else if (!entry.expanded && wineTypes.contains(wineType)) {
							wineTypes.remove(wineType);
							entry.enabled = true;
						}

						getIntent().putExtra("types", wineTypes);
						break;
					case YEAR:

						ArrayList<Integer> wineYears = new ArrayList<>();
						if (values.containsKey("wine_years")) {
							wineYears = (ArrayList<Integer>) values.getSerializable("wine_years");
						}

						Integer year = Integer.valueOf(entry.value);
						if (entry.expanded && !wineYears.contains(year)) {
							wineYears.add(year);
						} else if (!entry.expanded && wineYears.contains(year)) {
							wineYears.remove(year);
							entry.enabled = true;
						}

						getIntent().putExtra("wine_years", wineYears);
						break;
					case WSA:
						if (entry.expanded) {
							getIntent().putExtra("wsa", true);

							if (searchBackend != null) {
								searchBackend.setWsa(true);
							}
						} else {
							getIntent().removeExtra("wsa");

							if (searchBackend != null) {
								searchBackend.setWsa(null);
							}
						}
						entry.enabled = !entry.expanded;
						break;
					case WSA_YEAR:
						if (entry.expanded) {
							getIntent().putExtra("wsa_year", Integer.parseInt(entry.value));
                            getIntent().putExtra("wsa", true);
                            if (searchBackend != null) {
								searchBackend.setWsa_year(Integer.parseInt(entry.value));
                                searchBackend.setWsa(true);
							}
						} else {
							getIntent().removeExtra("wsa_year");
                            getIntent().removeExtra("wsa");
                            if (searchBackend != null) {
								searchBackend.setWsa_year(null);
                                searchBackend.setWsa(null);
							}
						}
						entry.enabled = !entry.expanded;
						break;
					case NATURAL:
						if (entry.expanded) {
							getIntent().putExtra("natural", true);

							if (searchBackend != null) {
								searchBackend.setNatural(true);
							}
						} else {
							getIntent().removeExtra("natural");

							if (searchBackend != null) {
								searchBackend.setNatural(null);
							}
						}
						entry.enabled = !entry.expanded;
						break;
                    // Same save-and-restore rule as onItemClicked, but guarded by a null
                    // searchBackend instead of the presence of "we_search".
                    case TASTE:
                        if (entry.expanded) {
                            if (searchBackend != null) {
                                if (StructureDimension.ACIDITY.name().equals(entry.value)) {
                                    searchBackend.setAcidity(dimensionValues.containsKey(entry.value) ? (PairF) dimensionValues.get(entry.value) : null);
                                } else if (StructureDimension.INTENSITY.name().equals(entry.value)) {
                                    searchBackend.setIntensity(dimensionValues.containsKey(entry.value) ? (PairF) dimensionValues.get(entry.value) : null);
                                } else if (StructureDimension.FIZZINESS.name().equals(entry.value)) {
                                    searchBackend.setFizziness(dimensionValues.containsKey(entry.value) ? (PairF) dimensionValues.get(entry.value) : null);
                                } else if (StructureDimension.SWEETNESS.name().equals(entry.value)) {
                                    searchBackend.setSweetness(dimensionValues.containsKey(entry.value) ? (PairF) dimensionValues.get(entry.value) : null);
                                } else if (StructureDimension.TANNIN.name().equals(entry.value)) {
                                    searchBackend.setTannin(dimensionValues.containsKey(entry.value) ? (PairF) dimensionValues.get(entry.value) : null);
                                }

                                getIntent().putExtra("we_search", searchBackend);
                            }
                        } else {
                            entry.enabled = true;
                            if (searchBackend != null) {
                                if (StructureDimension.ACIDITY.name().equals(entry.value)) {
                                    dimensionValues.put(entry.value, searchBackend.getAcidity());
                                    searchBackend.setAcidity(null);
                                } else if (StructureDimension.INTENSITY.name().equals(entry.value)) {
                                    dimensionValues.put(entry.value, searchBackend.getIntensity());
                                    searchBackend.setIntensity(null);
                                } else if (StructureDimension.FIZZINESS.name().equals(entry.value)) {
                                    dimensionValues.put(entry.value, searchBackend.getFizziness());
                                    searchBackend.setFizziness(null);
                                } else if (StructureDimension.SWEETNESS.name().equals(entry.value)) {
                                    dimensionValues.put(entry.value, searchBackend.getSweetness());
                                    searchBackend.setSweetness(null);
                                } else if (StructureDimension.TANNIN.name().equals(entry.value)) {
                                    dimensionValues.put(entry.value, searchBackend.getTannin());
                                    searchBackend.setTannin(null);
                                }

                                getIntent().putExtra("we_search", searchBackend);
                            }
                        }

                        break;
				}

				if (entry.enabled) {
					ArrayList<FilterKey> previousFilters = new ArrayList<>();
					if (values.containsKey("previous_filters")) {
						previousFilters = (ArrayList<FilterKey>) values.getSerializable("previous_filters");
					}

					if (!previousFilters.contains(entry)) {
						previousFilters.add(entry);
						getIntent().putExtra("previous_filters", previousFilters);
					}
				}
				adapter.updateFilterBadge(entry.category);

			}
		}

		reloadResults(false);
	}

	@Override
	public void onPriceMinChanged(float priceMinimum) {
		// Each price bound is stored and the results reloaded at once, so moving both bounds
		// causes two reloads.
		getIntent().putExtra("price_min", priceMinimum);
		reloadResults(false);
	}

	@Override
	public void onPriceMaxChanged(float priceMaximum) {
		getIntent().putExtra("price_max", priceMaximum);
		reloadResults(false);
	}

	/**
	 * Clears the rows under the adapter lock so the scroll listener never sees a half-cleared
	 * list. merchantId is read again from the extras, so a merchant removed from the filters
	 * unscopes the results. The list then scrolls to the top, paging resets, and page 0 is
	 * requested. The header and filter chips are rebuilt after the load starts; errors from the
	 * filter chip update are ignored, so they cannot stop the reload.
	 */
	public void reloadResults(boolean updateFilters) {
		synchronized (adapter) {
			adapter.vintages.clear();
			adapter.notifyDataSetChanged();
		}

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("merchant_id")) {
            // Because the key is known to be present, DEFAULT_FLAG is returned only when the
            // stored value is not a long.
            merchantId = extras.getLong("merchant_id", DEFAULT_FLAG);
        } else {
            merchantId = null;
        }
        adapter.merchantId = merchantId;
		binding.recyclerView.scrollToPosition(0);
		pagingScrollHelper.reset();

		loadNextPage(0);
		updateHeader();

        adapter.arguments = getExtrasBundle();
        SearchFilterAdapter filterAdapter = adapter.filterAdapter;
        if (filterAdapter != null) {
            try {
                filterAdapter.updateItems(adapter.buildActiveFilters(), updateFilters);
            } catch (Exception ignored) {
            }
        }
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ExploreUrlBuilder.SearchChangedEvent event) {
		// A search change replaces every filter extra at once, including nulls for cleared
		// filters, and empties "previous_filters". The reload then refreshes the filter items too.
		getIntent().putExtra("we_search", event.wineExplorerSearch);
		getIntent().putExtra("types", event.types);
		getIntent().putExtra("styles", event.styles);
		getIntent().putExtra("regions", event.regions);
		getIntent().putExtra("bottle_size_ids", event.bottleSizeIds);
		getIntent().putExtra("countries", event.countries);
		getIntent().putExtra("grapes", event.grapes);
		getIntent().putExtra("foods", event.foods);
		getIntent().putExtra("wine_years", event.wineYears);
		getIntent().putExtra("wsa", event.wsa);
		getIntent().putExtra("wsa_year", event.wsaYear);
		getIntent().putExtra("natural", event.natural);
		getIntent().putExtra("previous_filters", new ArrayList<FilterKey>());

		reloadResults(true);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ExploreUrlBuilder.ClearBadgesEvent event) {
		// Returns quietly when the filter row has not been built yet. Otherwise every tab badge is
		// set to 0.
		if (adapter == null || adapter.filterHolder == null || adapter.filterHolder.filterTabs == null) {
			return;
		}
		for (int i = 0; i < adapter.filterHolder.filterTabs.getTabCount(); i++) {
			ExploreResultsAdapter.updateTabBadge(0, adapter.filterHolder.filterTabs.getTabAt(i));
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides every menu item except the shopping cart and notifications. The items are looked
		// up again by id through findItem.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem menuItem = menu.getItem(i);

			if (menuItem.getItemId() != R.id.action_menu_shopping_cart && menuItem.getItemId() != R.id.action_notifications) {
				menu.findItem(menuItem.getItemId()).setVisible(false);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

    /** {@inheritDoc} */
	@Override
	public void onResume() {
		super.onResume();
		// Badges are recounted from the current extras each time the screen returns, because the
		// filter screen opened from here may have changed them. Each tab's tag holds its
		// FilterCategory2.
		if (adapter != null) {
			if (adapter.filterHolder != null && adapter.filterHolder.filterTabs != null) {
				for (int i = 0; i < adapter.filterHolder.filterTabs.getTabCount(); i++) {
					TabLayout.Tab tab = adapter.filterHolder.filterTabs.getTabAt(i);
					FilterCategory2 filterType = (FilterCategory2) tab.getTag();
					ExploreResultsAdapter.updateTabBadge(adapter.filterHelper.getSelectedNumberOfItems(filterType), tab);
				}
			}
		}

		// The facets are reposted as a sticky event only when none exists, so a sticky event
		// posted by another screen is not replaced.
		if (facets != null && EventBus.getDefault().getStickyEvent(FacetsParams.class) == null) {
			EventBus.getDefault().postSticky(new FacetsParams(facets, true));
		}
	}

	@Override
	public void onDestroy() {
		// Shutting down the executor stops a pending loader, so it does not run after the activity
		// is gone.
		executor.executorService.shutdownNow();
		super.onDestroy();
	}

    /** {@inheritDoc} */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The app bar state is stored inverted, matching the "app_bar_collapsed" read in onCreate.
		outState.putBoolean("app_bar_collapsed", !appBarExpanded);

		pagingScrollHelper.onSaveInstanceState(outState);

	}

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FindWinesEvent event) {
        // Copies the price extras into "we_search" and hands the search to PriceRangeProvider,
        // then logs the full filter set. Missing lists are passed to formatList as they are, a
        // missing rating is logged as 0, and WSA or Natural count as true only when exactly TRUE.
        // Nothing happens without extras or without a search.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            WineExplorerSearch wineExplorerSearch = (WineExplorerSearch) extras.getSerializable("we_search");
            if (wineExplorerSearch != null) {
                if (extras.containsKey("price_min")) {
                    wineExplorerSearch.setPrice_range_minimum(extras.getFloat("price_min", 0f));
                }
                if (extras.containsKey("price_max")) {
                    wineExplorerSearch.setPrice_range_maximum(extras.getFloat("price_max", 0f));
                }

                PriceRangeProvider.setSearch(wineExplorerSearch);

                AnalyticsSession.getInstance().track(
                                Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_FIND_WINES,
                                "Wine type", AnalyticsSession.formatList(wineExplorerSearch.getWine_types()),
                                "Price range min", (double) wineExplorerSearch.getPrice_range_minimum().floatValue(),
                                "Price range max", (double) wineExplorerSearch.getPrice_range_maximum().floatValue(),
                                "Average rating", wineExplorerSearch.getAverage_rating() != null ? wineExplorerSearch.getAverage_rating() : 0,
                                "Styles", AnalyticsSession.formatList(wineExplorerSearch.getWine_style_ids()),
                                "Regions", AnalyticsSession.formatList(wineExplorerSearch.getRegion_ids()),
                                "Grapes", AnalyticsSession.formatList(wineExplorerSearch.getGrape_ids()),
                                "Countries", AnalyticsSession.formatList(wineExplorerSearch.getCountry_codes()),
                                "Food pairing", AnalyticsSession.formatList(wineExplorerSearch.getFood_pairing_ids()),
                                "Vintages", AnalyticsSession.formatList(wineExplorerSearch.getWine_years()),
                                "WSA", Boolean.TRUE.equals(wineExplorerSearch.getWsa()),
                                "Natural", Boolean.TRUE.equals(wineExplorerSearch.getNatural()),
                                "Bottle size ids", AnalyticsSession.formatList(wineExplorerSearch.getBottle_size_ids())
                );
            }
        }
    }

	@Override
	public void onWebResponse(JSONObject value, boolean isFromCache) {

	}

	/**
	 * Thrown by parseDeepLink for a non-merchant link with no query. onCreate catches it and opens
	 * the main screen instead.
	 */
	public static final class MissingQueryException extends Exception {

	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealLoadedEvent(CheckoutParams event) {
        // findPosition results of 0 or less are ignored, the same range that updateVisibleVintages
        // skips. Only the first price for a vintage is kept, and only that row is redrawn.
        int position = adapter.findPosition(event.itemId);
        if (position > 0) {
            boolean hasCheckoutPrice = adapter.checkoutPrices.get(event.itemId, null) != null;
            if (!hasCheckoutPrice) {
				LongSparseArray<CheckoutPriceBackend> loadedPrices = new LongSparseArray<>(1);
				loadedPrices.put(event.itemId, event.checkoutPrice);
				adapter.checkoutPrices.putAll(loadedPrices);
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealLoadFailedEvent(ElapsedTime event) {
        // Adds the vintage id to reviewHiddenIds at most once and redraws its row.
        // updateVisibleVintages also calls this directly for offer rows that have no xdo market
        // price, without any job having run.
        int position = adapter.findPosition(event.getValue());
        if (position > 0) {
            boolean hasCheckoutPrice = adapter.reviewHiddenIds.contains(event.getValue());
            if (!hasCheckoutPrice) {
                if (!adapter.reviewHiddenIds.contains(event.getValue())) {
                    adapter.reviewHiddenIds.add(event.getValue());
                }
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHelpfulCommunityReviewsLoadedEvent(ReviewListParams event) {
        // Keeps only the first review of the event and ignores later results for a vintage that
        // already has one. The item id is passed as the change payload to notifyItemChanged.
        int position = adapter.findPosition(event.itemId);
        if (position > 0) {
            boolean hasHelpfulReview = adapter.reviews.get(event.itemId, null) != null;
            if (!hasHelpfulReview) {
                adapter.reviews.put(event.itemId, event.reviews.get(0));
                adapter.notifyItemChanged(position, event.itemId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHelpfulCommunityReviewsLoadFailedEvent(IdNameParams event) {
        // Adds the vintage id to dismissedVintageIds at most once and redraws its row. An id
        // already in the list causes no redraw.
        int position = adapter.findPosition(event.itemId);
        if (position > 0) {
            boolean display = adapter.dismissedVintageIds.contains(event.itemId);
            if (!display) {
                if (!adapter.dismissedVintageIds.contains(event.itemId)) {
                    adapter.dismissedVintageIds.add(event.itemId);
                }
                adapter.notifyItemChanged(position);
            }
        }
    }

}
