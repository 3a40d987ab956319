/*
 * Hosts a paged search screen whose pages come from SearchPagerAdapter and whose tabs follow the
 * pager, and feeds typed queries to the page on screen through a 600 ms Debouncer. onCreate must
 * run first: it may load a merchant from the intent, builds pager, tabs and search view, and
 * installs the query listener, which records each query per page in tabQueries. With vouchers or
 * deals enabled and the facets setting on, it also starts an explore request whose observed result
 * fills facets. Page fragments call back into this host to read the query, merchant, facets and
 * long-pressed views, and to show or collapse the presentation switcher set up in setupToolbar.
 */
package com.soltator.activities

import app.adapters.MarketPagerAdapter
import app.adapters.MerchandizingSettings
import app.adapters.SearchPagerAdapter
import analytics.Analytics.Event
import jp.wasabeef.blurry.Blurry
import app.dispatch5.FontLoader
import soltator.database.DatabaseHelper
import app.viewmodel.callbacks.SearchWineCallback
import pages.SearchPageFragment
import app.popular.PopularCategorySections.CategoryVariant
import app.learn.SearchLandingAdapter.OnSearchSelectedListener
import app.learn.SearchAdapter.SearchViewType
import app.fragments.callbacks.SearchAllFragment
import app.social.NoMatchesAdapter.NoMatchesListener
import app.ui.FilterGuideDismissListener
import app.ui.SearchPageChangeListener
import app.ui.ViewEffectUtils
import soltator.web.app.R
import pricing.PriceRangeProvider
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.lapism.searchview.SearchView
import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.Merchant
import com.soltator.fragments.FindFriendsFragment
import com.soltator.fragments.SearchAllSoltatorFragment
import com.soltator.fragments.SearchMyWineFragment
import com.soltator.jsonModels.GrapeFilter
import com.soltator.restmanager.vivinomodels.Facets
import com.soltator.viewModels.SearchWineViewModel
import com.soltator.views.CustomViewPager
import app.ui2.CollapseAnimation
import app.ui2.Debouncer
import app.ui2.HeightAnimation
import app.ui2.Result
import app.ui2.ViewModelHelper
import java.util.Objects
import org.json.JSONObject

/**
 * Activity to search for wine.
 */
open class SearchWineActivity : BaseFragmentActivity(), OnSearchSelectedListener, SearchAllFragment.SearchHost, SearchMyWineFragment.ResultsHost, NoMatchesListener {

    var suggestionType: String? = null
    lateinit var pager: CustomViewPager
    var pagerAdapter: SearchPagerAdapter? = null
    @JvmField
    var searchView: SearchView? = null
    @JvmField
    var searchListener: SearchView.OnQueryTextListener? = null
    @JvmField
    var merchant: Merchant? = null
    var basicSwitcherButton: ImageView? = null
    var collapsedSwitcherButton: ImageView? = null
    var fullSwitcherButton: ImageView? = null
    lateinit var presentationSwitcher: View
    var progressBarContainer: View? = null
    /**
     * Also the view from which onResume removes any blur.
     */
    var rootView: ViewGroup? = null // The root view that allows blur effect
    lateinit var tabLayout: TabLayout
    lateinit var searchDebouncer: Debouncer
    var guidePopup: PopupWindow? = null
    var dropdownVariant: CategoryVariant? = null

    lateinit var viewModel: SearchWineViewModel
    @JvmField
    var facets: Facets? = null

    /**
     * Built with the no-argument constructor, so it runs posts on the looper of the thread that
     * creates the activity; onDestroy drops all its pending runnables.
     */
    val handler = Handler()

    /**
     * Shared with the page fragments through getLongPressedItems; resetLongPressedItems only moves
     * these views back and never empties the list.
     */
    val longPressedViews = ArrayList<View>()
    /**
     * One query per pager page, indexed by pager.currentItem, so it holds positions 0 to 2;
     * getSearchTerm reads the slot of the page on screen.
     */
    @JvmField
    val tabQueries = arrayOfNulls<String>(3)
    /**
     * Lets showLoading show the filter guide at most once per activity instance.
     */
    var shouldShowGuide = true

    /**
     * All three switchers get the backdrop tint first, then the chosen one is tinted smoke, so
     * exactly one looks selected.
     */
    override fun setIconVisible(imageView: ImageView, isVisible: Boolean) {
        tintSwitcher(basicSwitcherButton!!)
        tintSwitcher(collapsedSwitcherButton!!)
        tintSwitcher(fullSwitcherButton!!)

        imageView.setColorFilter(FontLoader.ColorLookup.getColor(resources, R.color.smoke, theme), PorterDuff.Mode.SRC_ATOP)

        if (isVisible) {
            val fragments = pagerAdapter!!.fragments
            // Only the first page is refreshed, and it is cast to SearchAllSoltatorFragment; with
            // no fragments yet, nothing is shown.
            val currentFragment: SearchAllFragment? =
                if (fragments.size() > 0) fragments.get(0) as SearchAllSoltatorFragment? else null
            if (currentFragment != null) {
                // The view type comes from the tag that setupToolbar put on each switcher button.
                val viewType = imageView.tag as SearchViewType?
                currentFragment.recyclerView.post {
                    // Posted to the recycler view so the results are redrawn from its message
                    // queue rather than inside the click handler.
                    currentFragment.showSearchResults(viewType)
                }
            }
        }
    }

    override fun getSearchView(): SearchView? = searchView

    override fun getSecondaryIcon(): ImageView? = fullSwitcherButton

    override fun getPrimaryIcon(): ImageView? = basicSwitcherButton

    override fun onFacebookLoginResult(data: JSONObject?, hasMoreItems: Boolean) {
        try {
            // Facebook results go to the page at position 2; if that page is absent or of another
            // type, the cast throws and the result is dropped by the catch.
            val findFriendsFragment = pagerAdapter?.getFragmentAt(2) as FindFriendsFragment
            findFriendsFragment.loadFacebookFriends(data, hasMoreItems)
        } catch (e: Exception) {
        }
    }

    fun tintSwitcher(switcher: ImageView) {
        switcher.setColorFilter(FontLoader.ColorLookup.getColor(resources, R.color.smoke_backdrop, theme), PorterDuff.Mode.SRC_ATOP)
    }

    fun switchPresentation(iconView: ImageView, type: SearchViewType) {
        eventTracker.trackEvent(Event.SEARCH_BUTTON_CHANGE_VIEW, "Current view", type)
        // Stored under "presentation_type" as the enum's toString value.
        preferences.edit().putString("presentation_type", type.toString()).apply()
        setIconVisible(iconView, true)
    }

    override fun getContentView(): View? = progressBarContainer

    override fun onTryNewSearch() {
        searchView?.setQuery("")
    }

    open fun animateBackAllListViewItems(swipedView: View) {
        resetLongPressedItems(swipedView)
    }

    override fun getNetworkName(): String? = null

    override fun onSearchSelected(query: String?, vssAlias: String?) {
        // Kept for logSearch, which reports it as "Suggestion Type".
        suggestionType = vssAlias
        searchView!!.setQuery("" + query)
    }

    override fun getTertiaryIcon(): ImageView? = collapsedSwitcherButton

    override fun getFacets(): Facets? = facets

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Activity results are forwarded to the people page the same way as Facebook results,
            // with failures dropped.
            val findFriendsFragment = pagerAdapter?.getFragmentAt(2) as FindFriendsFragment
            findFriendsFragment.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Runs after the back handling of the base class, so the query field is emptied even as
        // the screen goes back.
        searchView!!.setText("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no "merchant_id" extra the merchant stays null and the screen searches without one.
        if (intent.hasExtra("merchant_id")) {
            val merchantId = intent.getLongExtra("merchant_id", 0L)
            merchant = DatabaseHelper.getMerchantDao().load(merchantId)
            // An id with no stored merchant finishes the screen and returns before the layout,
            // debouncer or listeners exist; onDestroy's isInitialized check covers that case.
            if (merchant == null) {
                supportFinishAfterTransition()
                return
            }
        }

        // The screen view is tracked only for the search without a merchant.
        if (merchant == null) {
            eventTracker.trackScreen("Android - My Wines - Search")
        }

        // The callback looks up the fragment for the pager position at the moment it fires, not
        // when the query was typed; pages other than SearchPageFragment are skipped.
        searchDebouncer = Debouncer(600L) { query ->
            val fragment = pagerAdapter?.getFragmentAt(pager.currentItem) as? SearchPageFragment
            fragment?.refreshSearchView(query as String?)
        }

        setContentView(R.layout.search_wines_layout)
        ViewModelHelper.getInstance()
        viewModel = ViewModelProvider(this).get(SearchWineViewModel::class.java)

        rootView = findViewById<View>(android.R.id.content).rootView as ViewGroup

        pager = findViewById<CustomViewPager>(R.id.pager)
        tabLayout = findViewById<TabLayout>(R.id.tabs)
        searchView = findViewById<SearchView>(R.id.searchView)

        val dropdownEntries = settings.getString("search_dropdown_entries_explorer")
        // "popular_categories_short" gives VARIANT_A, "popular_categories_long" gives VARIANT_B,
        // and any other value, including a missing one, gives null.
        this.dropdownVariant = if ("popular_categories_short" == dropdownEntries) {
            CategoryVariant.VARIANT_A
        } else if ("popular_categories_long" == dropdownEntries) {
            CategoryVariant.VARIANT_B
        } else {
            null
        }

        // The pages (all wines, my wines and, with a profile, people); the tabs follow the pager.
        pagerAdapter = SearchPagerAdapter(supportFragmentManager, this, merchant, dropdownVariant)
        pager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(pager)
        pager.addOnPageChangeListener(SearchPageChangeListener(this))

        if (MerchandizingSettings.hasVouchersOrDeals()) {
            if ("on" == settings.getString("use_facets_explore_suggestions")) {
                // Default minimum and maximum prices are used only when both the range and its
                // defaults exist; otherwise both bounds stay null.
                val priceRange = PriceRangeProvider.getPriceRange(false)
                val defaults = priceRange?.defaults
                val minPrice: Float?
                val maxPrice: Float?
                if (priceRange != null && defaults != null) {
                    minPrice = defaults.minimum.toFloat()
                    maxPrice = priceRange.defaults.maximum.toFloat()
                } else {
                    minPrice = null
                    maxPrice = null
                }
                viewModel.api.explore(0, 5, null, null, null, null, null, null, null, null, null, null, null, minPrice, maxPrice, null, null,
                        null, null, null, null, null, null, null, null, null, null, CoreApplication.getCountryCode(), null, null,
                        null, GrapeFilter.VARIETAL, null, null, null, null, true, null, null, null, true, null,
                        CoreApplication.getLanguageCode()).enqueue(SearchWineCallback(viewModel))
                // Any result that is not a Result.Success sets facets back to null, so getFacets
                // reports only the latest successful response.
                viewModel.results.observe(this) { facets = (it as? Result.Success)?.body?.facets }
            }

            // With vouchers or deals, the keyboard's action key is set to Done.
            searchView!!.findViewById<EditText>(R.id.editText_input)?.imeOptions = EditorInfo.IME_ACTION_DONE
        }

        searchView!!.setShadow(false)
        searchView!!.setVoice(false)
        searchView!!.setVersion(1000)

        searchView!!.findViewById<ImageView>(R.id.imageView_arrow_back).setImageResource(R.drawable.icon_search)
        searchView!!.findViewById<ImageView>(R.id.imageView_arrow_back).scaleType = ImageView.ScaleType.CENTER_INSIDE

        val clearButton: ImageView = searchView!!.findViewById<ImageView>(R.id.imageView_clear)

        progressBarContainer = findViewById<View>(R.id.progressBarContainer)

        // Reads searchListener when the delayed runnable runs, 250 ms later, by which time the
        // assignment below has filled it; passing the field directly here would install null.
        searchView!!.postDelayed({
            searchView!!.setOnQueryTextListener(searchListener)
        }, 250L)

        searchListener = object : SearchView.OnQueryTextListener {

            override fun onQueryTextChange(newText: String?): Boolean {
                // Disables tabs and swiping while typing, so the query stays with the page it was
                // stored for.
                Objects.toString(pager.adapter)

                // Disable tabs
                tabLayout.setEnabled(false)

                // Disable swiping between fragments
                pager.setPagingEnabled(false)

                tabQueries[pager.currentItem] = newText

                // hide button if in empty text
                clearButton.visibility = View.GONE
                // The clear button is shown only for a non-empty query; null and "" both hide it.
                if (!TextUtils.isEmpty(newText)) {
                    clearButton.visibility = View.VISIBLE
                }

                searchDebouncer.schedule(newText, false)

                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                searchView!!.hideKeyboard()

                eventTracker.trackEvent(Event.SEARCH_QUERY_ACTION, "query", query)

                // With vouchers or deals, submitting only hides the keyboard and logs the query.
                if (MerchandizingSettings.hasVouchersOrDeals()) {
                    return true
                }

                // Moving focus to the parent layout takes it off the search field.
                findViewById<View>(R.id.parent_layout).requestFocus()

                if (MerchandizingSettings.hasVouchersOrDeals()) {
                    val adapter = pagerAdapter
                    if (adapter != null) {
                        val fragments = adapter.fragments
                        (if (fragments.size() > 0) fragments.get(0) as SearchPageFragment? else null)!!.onRequestSearch()
                    }
                } else {
                    // A submit goes through the same debouncer as typing, with the second argument
                    // set to true.
                    searchDebouncer.schedule(query, true)
                }

                return true
            }
        }

        // Posted so the keyboard is hidden after the search view has been attached and laid out.
        searchView!!.post {
            searchView!!.hideKeyboard()
        }
    }

    override fun onDestroy() {
        if (::searchDebouncer.isInitialized) {
            searchDebouncer.timer?.cancel()
        }
        handler.removeCallbacksAndMessages(null)
        // Closing the screen is no dismissal by the user, so it stores no filter_guide_dismissed.
        guidePopup?.setOnDismissListener(null)
        guidePopup?.dismiss()
        guidePopup = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        rootView?.let {
            // From Android 12 (API 31) the blur is cleared through ViewEffectUtils; older versions
            // use Blurry.delete on the same root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ViewEffectUtils.clearRenderEffect(it)
            } else {
                Blurry.delete(it)
            }
        }
    }

    override fun getLongPressedItems(): ArrayList<View> = longPressedViews

    override fun showContent() {
        val initialHeight: Int = presentationSwitcher.measuredHeight
        val collapseAnimation = CollapseAnimation(presentationSwitcher, initialHeight)
        // The duration in ms equals the height in dp; for example, 300 px at density 2.0 gives 150
        // ms.
        collapseAnimation.duration = (initialHeight / presentationSwitcher.context.resources.displayMetrics.density).toInt().toLong()
        presentationSwitcher.startAnimation(collapseAnimation)
    }

    override fun getMerchant(): Merchant? = merchant

    override fun logSearch(resultsShown: Int?, wordsInSearchString: Int?) {
        // The count is read from SEARCH_BUTTON_SEARCH while the event sent is
        // MY_WINES_BUTTON_SEARCH.
        val eventCount = eventTracker.getCount(Event.SEARCH_BUTTON_SEARCH)
        eventTracker.trackEvent(Event.MY_WINES_BUTTON_SEARCH,
                "range", "Soltator",
                "results_shown", resultsShown,
                "words_in_search_string", wordsInSearchString,
                "Event occurences", eventCount,
                "Suggestion Type", suggestionType
        )
    }

    override fun resetLongPressedItems(except: View?) {
        // Goes through the handler, so onDestroy drops a reset still waiting its 100 ms.
        handler.postDelayed({
            // Move every long-pressed item except the given one back into place
            for (item in longPressedViews) {
                if (item !== except) {
                    item.animate().translationX(0f)
                }
            }
        }, 100L)
    }

    override fun onEmptyResults() {
        // Dismissing here runs the dismiss listener set in showLoading.
        if (guidePopup != null) {
            guidePopup?.dismiss()
        }
    }

    override fun setupToolbar() {
        presentationSwitcher = findViewById<View>(R.id.searchPresentationSwitcher)
        basicSwitcherButton = presentationSwitcher.findViewById<ImageView>(R.id.searchPresentationSwitcherBasic)
        collapsedSwitcherButton = presentationSwitcher.findViewById<ImageView>(R.id.searchPresentationSwitcherCollapsed)
        fullSwitcherButton = presentationSwitcher.findViewById<ImageView>(R.id.searchPresentationSwitcherFull)

        // Tags carry the view type that setIconVisible reads back from the clicked icon.
        basicSwitcherButton!!.setTag(SearchViewType.BASIC)
        collapsedSwitcherButton!!.setTag(SearchViewType.COLLAPSED)
        fullSwitcherButton!!.setTag(SearchViewType.FULL)

        basicSwitcherButton!!.setOnClickListener {
            switchPresentation(basicSwitcherButton!!, SearchViewType.BASIC)
        }

        collapsedSwitcherButton!!.setOnClickListener {
            switchPresentation(collapsedSwitcherButton!!, SearchViewType.COLLAPSED)
        }

        fullSwitcherButton!!.setOnClickListener {
            switchPresentation(fullSwitcherButton!!, SearchViewType.FULL)
        }
    }

    override fun showLoading() {
        presentationSwitcher.apply {
            // Measures at the parent's exact width with no height limit to get the natural height,
            // which is the animation's target.
            measure(View.MeasureSpec.makeMeasureSpec((parent as View).width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val targetHeight: Int = measuredHeight

            // Starting from a height of 1 lets HeightAnimation grow the view from almost collapsed
            // to its measured height.
            layoutParams.height = 1
            visibility = View.VISIBLE

            val heightAnimation = HeightAnimation(this, targetHeight)
            // Same rule as in showContent: duration in ms equals the target height in dp.
            heightAnimation.duration = (targetHeight / context.resources.displayMetrics.density).toInt().toLong()
            startAnimation(heightAnimation)

            // The guide is skipped for good once "filter_guide_dismissed" is true, and within this
            // activity after its first showing.
            if (!preferences.getBoolean("filter_guide_dismissed", false)
                    && shouldShowGuide) {
                val guideView = layoutInflater.inflate(R.layout.search_guide_layout, null)
                val bottomPoint = guideView.findViewById<View>(R.id.search_filter_guide)
                bottomPoint.background.setColorFilter(FontLoader.ColorLookup.getColor(this@SearchWineActivity.resources, R.color.grapevine_bright, theme), PorterDuff.Mode.SRC_ATOP)

                // The popup is built once and reused if showLoading runs again before onDestroy.
                if (guidePopup == null) {
                    guidePopup = PopupWindow(guideView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    guidePopup?.apply {
                        isOutsideTouchable = true
                        isTouchable = true
                        setBackgroundDrawable(ColorDrawable(0x00000000))
                        setOnDismissListener(FilterGuideDismissListener(this@SearchWineActivity))
                        // Any touch down or touch outside dismisses the guide; returning false
                        // lets the popup still handle the touch.
                        setTouchInterceptor { _, motionEvent ->
                            if (MotionEvent.ACTION_DOWN == motionEvent.action) {
                                guidePopup?.dismiss()
                            } else if (MotionEvent.ACTION_OUTSIDE == motionEvent.action) {
                                guidePopup?.dismiss()
                            }
                            false
                        }
                    }
                }

                // Shown 500 ms later, anchored under the basic switcher, after the height
                // animation has started.
                basicSwitcherButton?.postDelayed({
                    guidePopup?.showAsDropDown(basicSwitcherButton)
                }, 500L)

                shouldShowGuide = false
            }
        }
    }

    override fun getSearchTerm(): String? = tabQueries[pager.currentItem]

    /**
     * Drops a search still waiting in the debouncer. Its callback reads the page shown when it
     * fires, so after a page change it would otherwise land on the new page.
     */
    fun resetSearch() {
        // Cancels only the pending timer; the per-page query in tabQueries is kept.
        searchDebouncer.timer?.cancel()
    }

    companion object {
        const val DEFAULT_PAGE_INDEX: Int = 0
    }
}
