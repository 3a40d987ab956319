/*
 * Combines the search screen's row kinds into one RecyclerView adapter, with one binder per
 * SearchViewType. When categories are enabled, category rows come first, then an optional show-all
 * row, then the wine results of the binder for currentType, with a loading row last while loading
 * is on. setType moves the wines in items to the binder of the chosen type and empties the others.
 * updateSearchData stores the category lists and rebuilds the category rows on a background
 * coroutine. Both setType and the init block lock on the adapter.
 */
package app.learn

import android.util.SparseArray
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsTracker
import collections.IndexedList
import com.soltator.databasemanager.vivinomodels.Country
import com.soltator.databasemanager.vivinomodels.Grape
import com.soltator.databasemanager.vivinomodels.Region
import com.soltator.databasemanager.vivinomodels.WineStyle
import com.soltator.databasemanager.vivinomodels.WineType
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import search.ProfileSearchHelper

class SearchAdapter(context: AppCompatActivity, @JvmField val items: MutableList<ProfileSearchHelper>, @JvmField var query: String?,
                    type: SearchViewType, showVintage: Boolean, @JvmField val listener: SearchListener, val categoriesEnabled : Boolean,
                    val tracker : AnalyticsTracker) : EnumMapBindAdapter<SearchAdapter.SearchViewType>(), ShowAllBinder.Listener {
    /**
     * Each constant is registered with one binder; getEnumFromOrdinal maps view-type ordinals back
     * to these constants.
     */
    enum class SearchViewType {
        BASIC,
        COLLAPSED,
        FULL,
        LOADING,
        CATEGORY,
        SHOW_ALL_OR_HIDE,
        EXACT_MATCH
    }

    /**
     * The category lists last given to updateSearchData, kept as passed, nulls included.
     */
    var countries: List<Country>? = null
    var regions: List<Region>? = null
    var wineTypes: List<WineType>? = null
    var wineStyles: List<WineStyle>? = null
    var grapes: List<Grape>? = null

    val loadingBinder: LoadingAdapter
    /**
     * Cleared on every type switch in setType.
     */
    val stableIds = IndexedList<Long>()
    var currentType : SearchViewType? = null
    var categoryBinder : CategoryBinder? = null
    var showAllBinder : ShowAllBinder? = null
    var exactMatchBinder : EventStore? = null
    /** Position in items -> id of each wine the user expanded from the collapsed list. */
    @JvmField val expandedIds = SparseArray<Long>()

    init {
        // The category, show-all and exact-match binders are created only when categoriesEnabled
        // is true; otherwise they stay null and getEnumFromPosition skips the category checks.
        if (categoriesEnabled) {
            categoryBinder = CategoryBinder(this, listener, context, query)
            showAllBinder = ShowAllBinder(this, this)
            exactMatchBinder = EventStore(this, context)
            putBinder(SearchViewType.CATEGORY, categoryBinder!!)
            putBinder(SearchViewType.SHOW_ALL_OR_HIDE, showAllBinder!!)
            putBinder(SearchViewType.EXACT_MATCH, exactMatchBinder!!)
        }
        // Result binders start empty, each with its own list; setType gives the active one its wines.
        putBinder(SearchViewType.BASIC, BasicSearchAdapter(this, context, ArrayList(), query, showVintage))
        putBinder(SearchViewType.COLLAPSED, CollapsedSearchAdapter(this, context, ArrayList(), query, showVintage))
        putBinder(SearchViewType.FULL, FullSearchAdapter(this, context, ArrayList(), query, showVintage))
        loadingBinder = LoadingAdapter(this, context)
        putBinder(SearchViewType.LOADING, loadingBinder)
        synchronized(this) {
            // currentType starts as null, so this first call always passes the type check and
            // fills the initial binder.
            setType(type, false)
        }
    }

    override fun getEnumFromOrdinal(ordinal: Int): SearchViewType {
        return SearchViewType.values()[ordinal]
    }

    /**
     * Example with 4 category rows, showAll set and loading on: positions 0 to 3 are CATEGORY, 4
     * is SHOW_ALL_OR_HIDE, the last position is LOADING, and every other position uses
     * currentType.
     */
    override fun getEnumFromPosition(position: Int): SearchViewType? {
        if (categoriesEnabled) {
            if(categoryBinder?.getItemCount() != null) {
                if (position <  categoryBinder?.getItemCount()!!) {
                    return SearchViewType.CATEGORY
                } else if (showAllBinder != null && position ==  categoryBinder?.getItemCount()!! && ( categoryBinder?.showAll!!)) {
                    return SearchViewType.SHOW_ALL_OR_HIDE
                }
            }
        }
        // While the loading flag is set, the last position is always the loading row, whatever
        // type is active.
        return if (position == itemCount - 1 && loadingBinder.loading.get()) {
            SearchViewType.LOADING
        } else currentType
    }

    /**
     * Every binder that is a CollapsedSearchAdapter gets the id, including binders whose class
     * extends it.
     */
    fun setExpandedItemId(wineId: Long) {
        for (binder in mBinderMap.values) {
            if (binder is CollapsedSearchAdapter) {
                binder.wineId = wineId
            }
        }
    }

    fun updateSearchData(showAll : Boolean, query: String?, wineTypes: List<WineType>?, grapes: List<Grape>?,
                         wineStyles: List<WineStyle>?, countries: List<Country>?, regions: List<Region>?) {
        this.query = query
        this.wineTypes = wineTypes
        this.countries = countries
        this.grapes = grapes
        this.wineStyles = wineStyles
        this.regions = regions

        // Without a category binder the lists are still stored, but no rows are built.
        categoryBinder?.let { binder ->
            binder.searchJob?.run {
                // A job is cancelled only if it is still active, before the new one replaces it.
                val job = takeIf { isActive }
                job?.let { job.cancel() }
            }
            // The list is built on Dispatchers.Default; SetSearchListCoroutine itself posts the
            // result back to the main thread.
            binder.searchJob = CoroutineScope(Dispatchers.Default).launch {
                SetSearchListCoroutine(
                    binder,
                    query,
                    wineTypes,
                    grapes,
                    wineStyles,
                    countries,
                    regions,
                    showAll
                ).run()
            }
        }
    }

    fun setType(type: SearchViewType, force: Boolean) {
        synchronized(this) {
            // Nothing happens when the type is unchanged unless force is set; force is how a
            // changed items list reaches the current type.
            if (currentType !== type || force) {
                // Taken before the switch, so a smaller new count can be reported as removal of
                // the tail.
                val previousCount = itemCount

                currentType = type

                for (key in mBinderMap.keys) {
                    val adapter = mBinderMap[key]
                    if (adapter is CollapsedSearchAdapter) {
                        adapter.query = query
                        // Binders other than the new type are emptied under their own lock, so
                        // only the active type holds wines.
                        if (key !== type) {
                            synchronized(adapter) { adapter.wines.clear() }
                        }
                    }
                }
                stableIds.clear()
                // The binder gets a copy of items, so later changes to items reach it only through
                // another setType.
                val wines = ArrayList<ProfileSearchHelper>(items)
                getDataBinder<CollapsedSearchAdapter>(type).wines = wines

                val newCount = itemCount
                // Example: 10 rows before and 6 after reports 4 removals starting at position 6,
                // then all 6 rows as changed.
                if (previousCount > newCount) {
                    notifyItemRangeRemoved(newCount, previousCount - newCount)
                }
                notifyItemRangeChanged(0, itemCount)
            }
        }
    }

    interface SearchListener
}
