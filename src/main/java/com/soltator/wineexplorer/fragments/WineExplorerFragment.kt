/*
 * Shows either a server-configured discover section or a filter-driven wine explorer list, and
 * offers static helpers that open results for a saved WineExplorerSearch and render its price,
 * rating and wine-type labels. onCreate reads experiment settings to pick a SectionLayout and url.
 * onViewCreated either fetches the section through DiscoverSectionViewModel or falls back to
 * setupWineExplorerList. That fallback is the only place wineExplorerAdapter is assigned, so
 * onResume and the EventBus subscribers change nothing until it has run. The host context must
 * implement RecyclerView.OnItemTouchListener, and the EventBus and preference registrations made
 * in onCreate are undone in onDestroy.
 */
package com.soltator.wineexplorer.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.discover.DiscoverEntryHolder
import app.discover.SearchHolder
import app.holders.EmptyMarker6
import app.holders.NameParams
import app.holders.PlaceholderOne
import app.locale.LocaleProvider as AppSettings
import app.scan.ui.WineTypeHelper
import app.ui.binding.PickupLocationBinding
import app.melraro.ui.DiscoverAdapter
import app.melraro.ui.FilterAdapter
import app.melraro.ui.PopularSearchListener
import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch
import com.soltator.databasemanager.vivinomodels.WineExplorerSearchDao
import com.soltator.wineexplorer.R
import com.soltator.wineexplorer.viewmodels.DiscoverSectionViewModel
import com.soltator.workers.LoadPriceRangeWorker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.AndroidEntryPoint
import soltator.database.DatabaseHelper
import decorations.SpacingItemDecoration
import discoversection.DiscoverSectionCallback
import explorer.filter.FilterTypeDelegate
import explorer.filter.RecentSearchesAdapter
import explorer.filter.ShowAllAdapter
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import javax.inject.Inject
import app.ui2.AddressPresenter
import app.ui2.ExploreIntentBuilder
import app.ui2.Result
import app.ui2.SearchSource
import app.ui2.ExperimentSettings
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popular.PopularSearchItem
import pricing.PriceRangeProvider
import pricing.LabelScanManager
import ui.ClickBinder

/**
 * The fragment hosts two alternative lists in one layout, and exactly one container is shown once
 * loading settles. The shared fields below carry state between lifecycle callbacks, the preference
 * listener and the EventBus handlers.
 */
@AndroidEntryPoint
class WineExplorerFragment : Hilt_WineExplorerFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. Every binding!! use assumes the fragment
     * currently has a view.
     */
    private var binding: PickupLocationBinding? = null

    companion object {
        /**
         * Tab position selected when the filter tabs first become ready. DEFAULT_INDEX + 1 is also
         * the list position the scroll listener watches to decide whether the floating tabs
         * appear.
         */
        const val DEFAULT_INDEX = 0

        /**
         * Copies every filter of the saved search onto an ExploreIntentBuilder, including the
         * search itself, then opens the results screen. FLAG_ACTIVITY_NEW_TASK is set because the
         * context may be a non-activity context, and Android requires that flag to start an
         * activity from one.
         */
        @JvmStatic
        fun startSearch(context: Context?, wineExplorerSearch: WineExplorerSearch) {
            val wineStyles = wineExplorerSearch.wine_style_ids
            val regions = wineExplorerSearch.region_ids
            val bottleSizes = wineExplorerSearch.bottle_size_ids
            val wineTypes = wineExplorerSearch.wine_types
            val countries = wineExplorerSearch.country_codes
            val grapes = wineExplorerSearch.grape_ids
            val foods = wineExplorerSearch.food_pairing_ids
            val avgRating = wineExplorerSearch.average_rating

            val years = wineExplorerSearch.wine_years
            val wsa = wineExplorerSearch.wsa
            val wsaYear = wineExplorerSearch.wsa_year
            val natural = wineExplorerSearch.natural
            val minPrice = wineExplorerSearch.price_range_minimum
            val maxPrice = wineExplorerSearch.price_range_maximum

            val intentBuilder = ExploreIntentBuilder(context)
            intentBuilder.styleIds = wineStyles
            intentBuilder.wineTypes = wineTypes
            intentBuilder.countries = countries
            intentBuilder.grapeIds = grapes
            intentBuilder.foodIds = foods
            intentBuilder.bottleSizeIds = bottleSizes
            intentBuilder.minRating = avgRating
            intentBuilder.wineYears = years
            intentBuilder.wsa = wsa
            intentBuilder.wsaYear = wsaYear
            intentBuilder.natural = natural
            intentBuilder.priceMin = minPrice
            intentBuilder.priceMax = maxPrice
            intentBuilder.wineExplorerSearch = wineExplorerSearch
            // A null currency code leaves the builder's currency null. Currency.getInstance throws
            // IllegalArgumentException for a code that is not an ISO 4217 currency.
            intentBuilder.currency = wineExplorerSearch.currency?.let { Currency.getInstance(it) }
            intentBuilder.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intentBuilder.openResults()
        }

        /**
         * Hides the view first, then builds "min - max" when both prices are present and appends
         * ", rating+" when a rating exists. The view is shown only if at least one part was added.
         * For example, with prices 10 and 50 and rating 4, the text is the two formatted prices
         * joined by " - ", followed by ", 4.0+".
         */
        @JvmStatic
        fun bindPriceRangeAndRating(priceRangeAndRating: TextView, search: WineExplorerSearch, currency: Currency?) {
            priceRangeAndRating.visibility = View.GONE
            val priceRangeAndRatingText = StringBuilder()
            var minPrice: Float? = search.price_range_minimum
            var maxPrice: Float? = search.price_range_maximum

            val avgRating = search.average_rating
            var currencyToUse = currency

            // Let's build price range label
            if (minPrice != null && maxPrice != null) {
                // When no usable currency is passed in, it is derived from the stored country
                // preference, which defaults to "us". Currency.getInstance(Locale) can return null
                // for a region without a currency, which is why the next check allows null.
                val pref = CoreApplication.Companion.getPreferences()
                val country = pref.getString("pref_key_country", "us")
                if (currencyToUse == null || TextUtils.isEmpty(currencyToUse.currencyCode))
                    currencyToUse = Currency.getInstance(Locale("", country))

                val format: NumberFormat
                format = NumberFormat.getCurrencyInstance(AppSettings.getInstance().currentLocale())
                if (currencyToUse != null) {
                    format.setCurrency(currencyToUse)
                }

                // Clamps prices at zero: a minimum of -5 becomes 0, while 12.5 stays 12.5. Neither
                // value can become null here, so the visibility check below still sees both prices
                // as present.
                val roundMinPrice = 0.0f
                minPrice = if (roundMinPrice < minPrice) minPrice else 0.0f
                val roundMaxPrice = 0.0f
                maxPrice = if (roundMaxPrice < maxPrice) maxPrice else 0.0f

                priceRangeAndRatingText.append(LabelScanManager.formatPrice(minPrice, currencyToUse, AppSettings.getInstance().currentLocale(), PriceRangeProvider.formatOption(false)))
                priceRangeAndRatingText.append(" - ")
                priceRangeAndRatingText.append(LabelScanManager.formatPrice(maxPrice, currencyToUse, AppSettings.getInstance().currentLocale(), PriceRangeProvider.formatOption(false)))
            }

            // Let's build avg rating label
            if (avgRating != null) {
                // Adds the separator only when a price range was written before the rating.
                if (priceRangeAndRatingText.length > 0) {
                    priceRangeAndRatingText.append(", ")
                }
                // The rating is appended as a Float, so a rating of 4 reads "4.0" and the label
                // ends "4.0+".
                priceRangeAndRatingText.append(search.average_rating.toFloat())
                priceRangeAndRatingText.append("+")
            }

            // If either price or rating exists, make our label visible
            if (minPrice != null && maxPrice != null || avgRating != null) {
                priceRangeAndRating.visibility = View.VISIBLE
                priceRangeAndRating.text = priceRangeAndRatingText.toString()
            }
        }

        /**
         * A null or empty list shows the "all wine types" string. Otherwise each type name is
         * followed by ", " and the last two characters are cut. Two ids give "A, B, ", which is
         * trimmed to "A, B".
         */
        @JvmStatic
        fun bindWineTypes(itemView: View, wineTypes: TextView, wineExplorerSearch: WineExplorerSearch) {
            val wineTypeIds = wineExplorerSearch.wine_types
            if (wineTypeIds == null || wineTypeIds.isEmpty()) {
                wineTypes.text = itemView.context.getString(R.string.all_wine_types)
            } else {
                val sb = StringBuilder()
                for (wineTypeId in wineTypeIds) {
                    sb.append(WineTypeHelper.getWineTypeName(wineTypeId, itemView.context)).append(", ")
                }
                var desc = sb.toString()
                desc = desc.substring(0, desc.length - 2)
                wineTypes.text = desc
            }
        }
    }

    /**
     * Fails fast if the host does not implement OnItemTouchListener. The listener is later
     * attached to both recycler views in onCreateView.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            itemTouchListener = context as RecyclerView.OnItemTouchListener
        } catch (castException: ClassCastException) {

            /**
             * The activity does not implement the listener.
             */
            throw ClassCastException(activity.toString()
                    + " must implement RecyclerView.OnItemTouchListener")
        }
    }

    /**
     * Captured in onAttach, before onCreateView reads it.
     */
    private var itemTouchListener: RecyclerView.OnItemTouchListener? = null
    /**
     * Built only when FilterTabsReadyEvent arrives. Until then it is null and tab selections on
     * the floating tabs are silently skipped.
     */
    private var filterTabsScroller: FilterTypeDelegate.FilterTabController? = null
    /**
     * Set by CountryPreferenceListener and consumed, then cleared, by the NameParams event
     * handler.
     */
    private var countryChanged = false

    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var analysis: ExperimentSettings
    @Inject
    lateinit var tracker: AnalyticsTracker

    /**
     * Created only by setupWineExplorerList. It stays null while the discover section is shown
     * instead.
     */
    private var wineExplorerAdapter: FilterAdapter? = null
    private var filterTabsView: View? = null
    private var preferenceListener: CountryPreferenceListener? = null
    private var sectionScrollable: Boolean = false
    /**
     * One presenter per container. Both are (re)configured in refreshScrollTrackers whenever the
     * view, resume or country changes require it.
     */
    private val discoverSectionVisibilityHelper = AddressPresenter()
    private val wineExplorerVisibilityHelper = AddressPresenter()

    /**
     * Starts as OFF with no url. onCreate replaces it, and onViewCreated reads it to decide
     * whether to fetch.
     */
    private var discoverSectionPair: Pair<SectionLayout, String?> = Pair(SectionLayout.OFF, null)

    /**
     * Each label is compared with the experiment config's scrollDirection string to choose the
     * layout.
     */
    enum class SectionLayout(val label: String) {
        VERTICAL("vertical"),
        HORIZONTAL("horizontal"),
        OFF("off")
    }

    /**
     * Reacts only to the country key. It re-selects the current tab in both the floating tab
     * controller and the inline tab controller of the basic filter adapter, so tab content can
     * follow the new country. Any exception is reported to Crashlytics instead of crashing the
     * preference callback.
     */
    inner class CountryPreferenceListener : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            try {
                if ("pref_key_country" == key) {
                    countryChanged = true
                    val tap = filterTabsScroller
                    if (tap != null) {
                        tap.selectTab(activity, tap.selectedPosition, false)
                        val adapter = wineExplorerAdapter
                        if (adapter != null) {
                            val basicFilterAdapter = adapter.basicFilterAdapter
                            if (basicFilterAdapter != null) {
                                val viewHolderNewSearch = basicFilterAdapter.tabController
                                if (viewHolderNewSearch != null) {
                                    viewHolderNewSearch.selectTab(activity, tap.selectedPosition, false)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The result is null when pairs or its second value is null. Because the cast targets a
        // nullable type, a non-null value of another type makes it throw ClassCastException.
        val discoverSectionTreatmentsConfig = analysis.pairs?.second as DiscoverEntryHolder.TreatmentsConfig?
        sectionScrollable =  discoverSectionTreatmentsConfig != null && discoverSectionTreatmentsConfig.scrollDirection == "vertical"
                || discoverSectionTreatmentsConfig?.scrollDirection == "horizontal"

        var layout = SectionLayout.OFF
        var url: String? = null
        // For example, "horizontal" gives HORIZONTAL with the config url and a scrollable section.
        // An unknown value such as "grid" keeps OFF, clears the url and turns scrolling off.
        when {
            discoverSectionTreatmentsConfig == null -> {
                // Keep the section off without a url
            }
            discoverSectionTreatmentsConfig.scrollDirection == SectionLayout.VERTICAL.label -> {
                layout = SectionLayout.VERTICAL
                url = discoverSectionTreatmentsConfig.url
                sectionScrollable = true
            }
            discoverSectionTreatmentsConfig.scrollDirection == SectionLayout.HORIZONTAL.label -> {
                layout = SectionLayout.HORIZONTAL
                url = discoverSectionTreatmentsConfig.url
                sectionScrollable = true
            }
            else -> {
                sectionScrollable = false
                url = null
            }
        }

        discoverSectionPair = Pair(layout, url)
        // Attach our event bus
        EventBus.getDefault().register(this)
        setHasOptionsMenu(true)
        preferenceListener = CountryPreferenceListener()
        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly. Without this reference it could be garbage collected and stop firing.
        sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceListener)
        // Load the price ranges
        LoadPriceRangeWorker.resetPriceRange(false)
        // Price ranges are reset and reloaded on every fragment creation, before any view exists.
        PriceRangeProvider.refreshPriceRanges()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.wine_explorer_fragment, container, false)
        binding = PickupLocationBinding.bind(view)

        // The floating filter tabs live inside the explorer container. They start hidden, and only
        // the scroll listener below reveals them.
        filterTabsView = binding!!.wineExplorerContainer.findViewById<View>(R.id.filter_tabs)
        filterTabsView?.let { ClickBinder.hide(it) }

        // Shows the floating tabs only once list item 1 has reached or passed the top. Let H be
        // the sum of more_filter_height and minimum_height_to_keep_filter_tabs_visible. When item
        // 1's bottom drops below H, the tabs are shifted up by the difference: with H = 150 and
        // bottom = 100, y becomes -50, so the tabs slide away together with the item.
        binding!!.recyclerViewWineExplorer.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // This condition also handles if layoutManager is null
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // If the FilterTypeDelegate is visible, then the second view has a non zero top (or "y") value.
                    val secondView = layoutManager.findViewByPosition(DEFAULT_INDEX + 1)
                    // Hides the tabs in three cases: position 0 is still the first visible item
                    // (or none is, which gives -1), item 1 is not laid out, or item 1 still sits
                    // below the top edge.
                    if (firstVisibleItem < (DEFAULT_INDEX + 1) || secondView == null || secondView.top > 0) {
                        filterTabsView?.let { ClickBinder.hide(it) }
                    } else {
                        // Set the filter tabs visible before any other handling.
                        filterTabsView?.let { ClickBinder.show(it) }
                        if ((secondView.bottom < (resources.getDimension(R.dimen.more_filter_height).toInt() + resources.getDimension(R.dimen.minimum_height_to_keep_filter_tabs_visible).toInt()))) {
                            filterTabsView?.y = (secondView.bottom - (resources.getDimension(R.dimen.more_filter_height).toInt() + resources.getDimension(R.dimen.minimum_height_to_keep_filter_tabs_visible).toInt())).toFloat()
                        } else {
                            filterTabsView?.y = 0f
                        }
                    }
                } else {
                    filterTabsView?.let { ClickBinder.hide(it) }
                }
            }
        })
        // A local copy lets the nullable field be smart-cast for the calls below.
        val itemTouchListener = itemTouchListener
        if (itemTouchListener != null) {
            binding?.let {
                it.recyclerViewDiscoverSection.addOnItemTouchListener(itemTouchListener)
                it.recyclerViewWineExplorer.addOnItemTouchListener(itemTouchListener)
            }
        }
        return binding!!.root
    }

    override fun onDestroy() {
        // Mirrors the registration made in onCreate, so handlers stop firing once the fragment is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // Non-null whenever onCreate has completed, because onCreate always assigns it before
        // registering it.
        if (preferenceListener != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released with the view. refreshScrollTrackers checks for a null binding and returns
        // early when the view is gone.
        binding = null
    }

    /**
     * Reloads the recent-search list and refreshes the popular-search items in place. It does
     * nothing while the explorer adapter or either sub-adapter does not exist yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlaceholderOne?) {
        if (wineExplorerAdapter != null) {
            // If adapter exists, reload
            val adapter = wineExplorerAdapter?.recentSearchAdapter
            adapter?.refresh()
        }
        if (wineExplorerAdapter != null) {
            val adapter = wineExplorerAdapter?.popularSearchAdapter
            if (adapter != null) {
                PopularSearchItem.refreshItems(adapter.items)
                adapter.refresh()
            }
        }
    }


    /**
     * Re-applies scroll trackers, then shows at most the two newest saved searches. For example,
     * with five saved searches only the two with the latest created_at appear. When none are
     * saved, the existing adapters and headers are left untouched.
     */
    override fun onResume() {
        super.onResume()
        refreshScrollTrackers()

        val adapter = wineExplorerAdapter
        if (adapter != null) {
            // Show the two most recent searches
            val query = DatabaseHelper.getDaoSession().wineExplorerSearchDao.queryBuilder()
            query.orderDesc(WineExplorerSearchDao.Properties.Created_at)
            query.limit(2)
            val data = query.list()
            if (data != null && !data.isEmpty()) {
                val headerType = R.string.recent_searches
                val headerTypes = adapter.headerAdapter.headers
                // The contains check keeps repeated resumes from adding the same header more than
                // once.
                if (!headerTypes.contains(headerType)) {
                    headerTypes.add(headerType)
                }

                // Update list data
                if (adapter.recentSearchAdapter == null) {
                    val listener = PopularSearchListener(adapter)
                    val recentSearchAdapter = RecentSearchesAdapter(adapter, adapter.activity, listener)
                    adapter.recentSearchAdapter = recentSearchAdapter
                    adapter.putBinder(FilterAdapter.FilterRowType.RECENT_SEARCH, recentSearchAdapter)
                }
                val search = adapter.recentSearchAdapter!!
                val searches = search.searches
                // Clearing before adding replaces the shown searches instead of appending
                // duplicates on each resume.
                searches.clear()
                searches.addAll(data)
                search.refresh()

                // Update the show all label
                if (adapter.searchHeader == null) {
                    val showAllAdapter = ShowAllAdapter(adapter)
                    adapter.searchHeader = showAllAdapter
                    adapter.putBinder(FilterAdapter.FilterRowType.SHOW_ALL, showAllAdapter)
                }
            }
        }

        if (wineExplorerAdapter != null) {
            val headerBannerAdapter = wineExplorerAdapter?.headerImageAdapter
            if (headerBannerAdapter != null) {
                // Refreshes the header banner's first item only on the first resume that sees the
                // flag false. Setting the flag afterwards makes later resumes skip that refresh.
                if (!headerBannerAdapter.searchAnyWine) {
                    headerBannerAdapter.refreshItem(0)
                }
                headerBannerAdapter.searchAnyWine = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Show the progress bar while loading
        binding!!.progressBar.visibility = View.VISIBLE

        // Only a vertical or horizontal treatment tries the discover section. Every other case
        // goes straight to the explorer list.
        if (sectionScrollable) {
            val model = ViewModelProvider(this).get(DiscoverSectionViewModel::class.java)
            val url = discoverSectionPair.second
            // After onCreate a scrollable section always has a non-OFF layout, so in practice a
            // null or blank url is what causes the skip.
            val forceSkipFetchingSection = url.isNullOrBlank() || discoverSectionPair.first == SectionLayout.OFF

            val liveData = model.sections
            if (!forceSkipFetchingSection) {
                // The !! cannot fail here, because the skip flag already excluded a null or blank
                // url.
                val uri = Uri.parse(url!!)
                model.api.getDiscoverSection(uri)
                    .enqueue(DiscoverSectionCallback(model, discoverSectionPair.first))
            } else {
                // Skip fetching the section when the url is missing or the tweak is off
                Log.e("DiscoverSectionViewModel", "‼️ Skipping!! url is null or empty $url")
                // Posting a failure, instead of returning, sends the skip through the same
                // observer, which then falls back to the explorer list.
                liveData.postValue(Result.Failure("Url is null or empty or tweak is off", null))
            }
            // Observed with the view's lifecycle, so results stop arriving after onDestroyView.
            // Only a non-empty Success shows the discover section; an empty Success, a Failure or
            // any other result builds the explorer list.
            liveData.observe(viewLifecycleOwner) { result ->
                when (result) {
                    // When there is content set up the recycler view
                    is Result.Success -> {
                        if (result.body.isNotEmpty()) {
                            // Hide the progress bar and the wine explorer, show the discover section
                            ClickBinder.hide(binding!!.progressBar)
                            ClickBinder.show(binding!!.discoverSectionContainer)
                            ClickBinder.hide(binding!!.wineExplorerContainer)
                            val discoveryAdapter = DiscoverAdapter(tracker)
                            // Add the search item first
                            discoveryAdapter.addItem(SearchHolder.layoutId, SearchHolder.SearchItem2())
                            // set up items
                            result.body.forEach { discoveryAdapter.addItem(it.first, it.second) }
                            val list = binding!!.recyclerViewDiscoverSection
                            list.itemAnimator = DefaultItemAnimator()
                            list.addItemDecoration(SpacingItemDecoration(binding!!.recyclerViewDiscoverSection.context, 10))
                            list.adapter = discoveryAdapter
                        } else {
                            // Adjust views to show wine explorer under the image
                            setupWineExplorerList()
                        }
                    }
                    is Result.Failure -> {
                        Log.e("WineExplorerFragment", "No data from Discover View model ${result.message}")
                        // Adjust views to show wine explorer under the image
                        setupWineExplorerList()
                    }
                    else -> {
                        setupWineExplorerList()
                    }
                }
            }
        } else {
            setupWineExplorerList()
        }
    }

    /**
     * Switches the visible container to the explorer and installs a new FilterAdapter, replacing
     * any earlier one. This is what enables onResume's recent searches and the event handlers.
     */
    private fun setupWineExplorerList() {
        ClickBinder.hide(binding!!.progressBar)
        ClickBinder.hide(binding!!.discoverSectionContainer)
        ClickBinder.show(binding!!.wineExplorerContainer)
        wineExplorerAdapter = FilterAdapter(activity)
        binding!!.recyclerViewWineExplorer.adapter = wineExplorerAdapter
    }

    /**
     * Does nothing without a view. The discover list gets a zero offset, while the explorer list
     * uses its top padding dimension as the offset.
     */
    private fun refreshScrollTrackers() {
        val currentBinding = binding ?: return
        discoverSectionVisibilityHelper.setUp(
            SearchSource.WINE_EXPLORER, activity, currentBinding.recyclerViewDiscoverSection, currentBinding.discoverSectionContainer, 0f)
        wineExplorerVisibilityHelper.setUp(
            SearchSource.WINE_EXPLORER, activity, currentBinding.recyclerViewWineExplorer, currentBinding.wineExplorerContainer,
            resources.getDimension(R.dimen.wine_explorer_recycler_view_top_padding)
        )
    }

    /**
     * Links the floating tabs view to the inline tabs recycler view of the basic filter adapter,
     * then selects tab 0. It is ignored until the explorer adapter and its basic filter adapter
     * exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FilterTypeDelegate.FilterTabsReadyEvent) {
        // Set up the filter tabs controller once the filter tabs are ready
        if (wineExplorerAdapter != null && wineExplorerAdapter?.basicFilterAdapter != null) {
            filterTabsScroller = FilterTypeDelegate.FilterTabController(
                activity, filterTabsView, wineExplorerAdapter?.basicFilterAdapter!!.tabsRecyclerView)
            filterTabsScroller?.selectTab(activity, DEFAULT_INDEX, false)
        }
    }

    /**
     * Applies the chosen position to both the floating and the inline tab controllers, so the two
     * tab rows stay in sync. Either controller that is still null is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FilterTypeDelegate.FilterTabSelectedEvent) {
        val futureCurrentPos: Int
        futureCurrentPos = event.position

        filterTabsScroller?.selectTab(activity, futureCurrentPos, false)
        if (wineExplorerAdapter != null) {
            if (wineExplorerAdapter?.basicFilterAdapter != null) {
                // Select the same tab in the filter list
                wineExplorerAdapter?.basicFilterAdapter!!.tabController?.selectTab(activity, futureCurrentPos, false)
            }
        }
    }

    /**
     * Runs only once per country change: the flag set by the preference listener is cleared after
     * the trackers are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NameParams?) {
        // Update the scroll trackers if the country has changed
        if (countryChanged) {
            refreshScrollTrackers()
            countryChanged = false
        }
    }

    /**
     * Refreshes the scroll trackers on every such event, regardless of the country flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EmptyMarker6?) {
        refreshScrollTrackers()
    }
}
