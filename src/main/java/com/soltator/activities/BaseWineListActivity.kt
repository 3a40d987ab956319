/*
 * Base activity for screens that show a wine list fragment with a search field, filter bubbles and
 * a sort-and-filter button. onCreate builds the view model from intent extras, listKey and
 * wineListType, sets up the fragment, then observes the view model's sort order and filters to
 * update the button label and the bubble picker. Typed search text goes through a 600 ms debouncer
 * to the fragment's search, and bubble clicks update the view model's filters. A result for
 * request code 700 applies a returned sort/filter selection, saves the sort order per list and
 * logs analytics.
 */
package com.soltator.activities

import app.adapters.SearchFilterAdapter
import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import jp.wasabeef.blurry.Blurry
import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.fragments.BaseWineListFragment
import com.soltator.views.ViewUtils
import com.soltator.views.SoltatorSwipeRefreshLayout
import app.filter2.WineFilter
import app.learn.FilterKey
import listeners.WineListListener
import app.ui2.Debouncer
import org.json.JSONObject
import on.FilterField
import analytics.Analytics
import app.ui.ViewEffectUtils
import app.viewmodel.callbacks.WineListViewModel
import app.viewmodel.callbacks.WineListViewModelFactory
import soltator.web.app.R

@SuppressLint("Registered")
abstract class BaseWineListActivity : BaseFragmentActivity(), SearchFilterAdapter.OnFilterChangeListener, WineListListener {
    lateinit var swipeRefreshLayout: SoltatorSwipeRefreshLayout
    lateinit var filterPicker: RecyclerView
    lateinit var searchView: SearchView
    lateinit var sortAndFilterText: TextView
    lateinit var divider: View
    lateinit var sortAndFilterContainer: ViewGroup
    lateinit var filterAdapter: SearchFilterAdapter
    /**
     * Latest text from the search field, reset to null in onCreate; hideSortAndFilterIfEmpty
     * treats null and empty the same.
     */
    @JvmField
    var searchQuery: String? = null
    lateinit var searchDebouncer: Debouncer
    /**
     * Read only by setSortAndFilterVisible to choose between showing and hiding the container.
     */
    @JvmField
    var sortAndFilterVisible = true
    @JvmField
    var rootView: ViewGroup? = null
    lateinit var wineListFragment: BaseWineListFragment
    lateinit var viewModel: WineListViewModel
    /**
     * When false, setActionBarTitle does nothing.
     */
    @JvmField
    var showActionBarTitle = true
    open val emptyLayoutId = R.layout.no_wines_my_wines
    open val initialQuery: String = ""
    open val wineListType = WineFilter.ALL_WINES

    /**
     * Used as the view model key, as the "List" analytics value and as the suffix of the saved
     * sort preference key.
     */
    abstract val listKey: String

    abstract val listTitle: String

    abstract val isSearchEnabled: Boolean

    /**
     * Hook for subclasses, called right after the view model has been created.
     */
    open fun onSetupHook() {}

    final override fun onWebResponse(response: JSONObject, completed: Boolean) {}

    final override fun hideSortAndFilterIfEmpty() {
        // Only hides the container; it is shown again only through setSortAndFilterVisible.
        if (viewModel.getFilters().isEmpty() && TextUtils.isEmpty(searchQuery)) {
            sortAndFilterContainer.visibility = View.GONE
        }
    }

    final override fun onItemsSelected(selectedFilters: List<FilterKey>) {
    }
    /**
     * Sets the title to the actionbar
     * @param title to set to the app bar.
     */

    open fun setActionBarTitle(title: String) {
        // The text goes to the action bar subtitle, and nothing happens when there is no support
        // action bar.
        if (showActionBarTitle) {
            val supportActionBar = supportActionBar
            supportActionBar?.setSubtitle(title)
        }
    }

    /**
     * Shows the sort and filter list if there are any filters in the view model.
     */
    fun updateListVisibility() {
        if (!viewModel.getFilters().isEmpty()) {
            filterPicker.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
        } else {
            filterPicker.visibility = View.GONE
            divider.visibility = View.GONE
        }
    }
    /**
     * Called whenever a filter is clicked/toggled.
     */

    final override fun onItemClicked(key: FilterKey) {
        // Analytics are sent only when updateFilters reports a change, but the fragment's
        // decorations are refreshed in either case.
        val updated = viewModel.updateFilters(key)
        if (updated) {
            // Track the toggled filter bubble.
            eventTracker.track(
                Analytics.Event.WINE_LIST_BUTTON_SORT_AND_FILTER,
                "List", listKey,
                "Action", if (key.expanded) "Bubble-activate" else "Bubble-deactivate",
                "Filter", SearchFilterAdapter.getFilterLabel(key, resources)
            )
        }
        wineListFragment.refreshDecorations()
    }

    final override fun setSortAndFilterVisible() {
        if (sortAndFilterVisible) {
            sortAndFilterContainer.visibility = View.VISIBLE
        } else {
            sortAndFilterContainer.visibility = View.GONE
        }
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled results, other request codes and results without data.
        if (resultCode == RESULT_OK && requestCode == 700 && data != null) {
            // The blended hint changes only when the result carries the extra; the true default is
            // never used because of this check.
            if (data.hasExtra("blended")) {
                viewModel.showBlendedHint =
                    data.getBooleanExtra("blended", true)
                wineListFragment.setShowBlendedHint(viewModel.showBlendedHint)
            }

            @Suppress("UNCHECKED_CAST")
            val selection = try {
                // A value that is not a map gives an empty selection instead of a crash.
                data.getSerializableExtra("selection") as HashMap<FilterField, ArrayList<String>>
            } catch (e: ClassCastException) {
                HashMap()
            }
            viewModel.setSortAndFilterSelection(selection)

            // Remember the chosen sort order for this list.
            if (selection.containsKey(FilterField.SORT)) {
                // Stores the enum ordinal under "wine_list_sort_type" plus listKey, for example
                // listKey "cellar" gives "wine_list_sort_typecellar"; reordering the sort enum
                // changes the meaning of saved values, and any failure here is silently ignored.
                try {
                    val sortType = viewModel.getSortOrder()
                    val listKey = listKey
                    val sharedPreferences = CoreApplication.instance.preferences
                    sharedPreferences
                        .edit()
                        .putInt(
                            "wine_list_sort_type" + listKey,
                            sortType.ordinal
                        )
                        .apply()
                } catch (ignored: Exception) {
                }
            }

            // Whitespace runs in labels become underscores, so "Red wine" is sent as "Red_wine"
            // inside a list string such as "[Red_wine]".
            val filterNames = viewModel.getFilters().map { filter ->
                SearchFilterAdapter.getFilterLabel(filter, resources).replace(Regex("\\s+"), "_")
            }
            eventTracker.track(
                Analytics.Event.WINE_LIST_SCREEN_SHOW,
                "List", listKey,
                "Sorting", viewModel.getSortOrder().label,
                "Filters", filterNames.toString(),
                "Number of filters", viewModel.getFilters().size
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_wine_list)
        rootView = (findViewById<View>(android.R.id.content)).rootView as ViewGroup
        // The factory receives resources, intent extras, listKey and wineListType; onSetupHook
        // runs only afterwards, so subclasses can use viewModel there.
        viewModel = ViewModelProvider(this, WineListViewModelFactory(resources, getExtrasBundle(), listKey, wineListType))
            .get(WineListViewModel::class.java)
        onSetupHook()
        // Gives the floating button the shared-element transition name "FAB".
        ViewCompat.setTransitionName(findViewById<View>(R.id.fab), "FAB")

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            ViewUtils.setActionBarTypeface(this)
        }

        // Set before the fragment's initial query, whose filter may publish (and hide this
        // container) at once.
        sortAndFilterContainer =
            findViewById(R.id.sort_and_filter_container)

        // Setup the wine list fragment
        wineListFragment = supportFragmentManager
            .findFragmentById(R.id.wine_list_fragment) as BaseWineListFragment
        // These fragment settings must be applied before the fragment runs its initial query.
        wineListFragment.initialQuery = initialQuery
        wineListFragment.listTitle = listTitle
        wineListFragment.setUpEmptyContainer(emptyLayoutId)
        searchQuery = null

        // Each scheduled query waits 600 ms before reaching the fragment's search.
        searchDebouncer = Debouncer(600L) { query -> wineListFragment.search(query) }

        sortAndFilterText = findViewById(R.id.sort_and_filter)
        divider = findViewById(R.id.divider)
        filterPicker = findViewById(R.id.filter_picker)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)

        // The adapter starts empty and is filled by the filters observer below.
        filterAdapter = SearchFilterAdapter(
            this, ArrayList(),
            this as SearchFilterAdapter.OnFilterChangeListener
        )

        filterPicker.adapter = filterAdapter

        // Sets picker and divider visibility before the filters observer first delivers.
        updateListVisibility()

        // Pull-to-refresh reloads the fragment's list.
        swipeRefreshLayout.setOnRefreshListener {
            wineListFragment.reload()
        }

        sortAndFilterText.setOnClickListener {
            wineListFragment.showSortAndFilter()
        }

        // The button names the chosen sort order.
        viewModel.sortOrder.observe(this) { order ->
            sortAndFilterText.text = if (order != null && order.titleRes != 0) getString(order.titleRes) else getString(R.string.latest)
            wineListFragment.setSortOrder(order)
        }

        // A null list is treated as empty, and the adapter gets its own copy.
        viewModel.filters.observe(this) { items ->
            filterAdapter.updateItems(ArrayList(items ?: emptyList()), true)
            updateListVisibility()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.options_menu, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.search_action)
        // Lists without search (isSearchEnabled false) keep the field but hide its menu item.
        searchItem.isVisible = isSearchEnabled
        // The search field stays expanded because iconified-by-default is turned off below.
        searchView = searchItem.actionView as SearchView
        val searchTextView: SearchView.SearchAutoComplete =
            searchView.findViewById(com.facebook.R.id.search_src_text)
        searchTextView.setTextColor(resources.getColor(R.color.glass_bright_247))
        searchView.queryHint = getString(R.string.search_for_it)
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.setIconifiedByDefault(false)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                searchQuery = newText
                // Typing passes false and submitting passes true; both go through the same
                // debouncer to the fragment's search.
                searchDebouncer.schedule(newText, false)

                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                searchQuery = query
                searchDebouncer.schedule(query, true)
                // Removing focus after a submit lets the keyboard close.
                searchView.clearFocus()
                return true
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search_action) {
            // Opens search, focuses the field and toggles the soft keyboard, consuming the click.
            onSearchRequested()
            searchView.requestFocus()
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .toggleSoftInput(
                    InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        if (rootView != null) {
            // Android 12 and later clear the render effect; older versions remove the Blurry
            // overlay from the root view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ViewEffectUtils.clearRenderEffect(rootView!!)
            } else {
                Blurry.delete(rootView!!)
            }
        }
    }

    companion object {
        @JvmStatic
        fun buildLatestVintageClause(): String {
            return " AND ((UV." +
                    UserVintageDao.Properties.Review_id.columnName +
                    " IS NOT NULL AND  UV." +
                    UserVintageDao.Properties.Review_id.columnName +
                    " = LATEST.latest_review_id) OR ( LATEST.latest_review_id IS NULL AND UV." +
                    UserVintageDao.Properties.Id.columnName +
                    " = LATEST.latest_user_vintage))"
        }
    }
}
