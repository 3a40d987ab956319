package app.fragments.callbacks

import com.soltator.activities.FilterSelectActivity
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch
import com.soltator.fragments.FilterTypeFragment
import com.soltator.restmanager.vivinomodels.Facet

import on.FilterCategory2

/**
 * Contract for whatever holds the filter state. Each method taking a category also accepts null.
 */
interface FilterHost {
    val search: WineExplorerSearch?
    fun isFilterSet(): Boolean
    fun setFacet(category: FilterCategory2?, facet: Facet?)
    fun selectFacet(category: FilterCategory2?)
    fun handleFilterType(type: FilterTypeFragment): Boolean
    fun getPriceValue(option: FilterSelectActivity.FilterOption?): Float?
    fun hasPendingChanges(): Boolean
    fun onFiltersChanged()
    fun getSelectedFacets(facet: FilterCategory2?): ArrayList<FilterSelectActivity.FilterOption>
    fun isSearchActive(): Boolean
    fun clearFilters()
    /**
     * The facet counts of a category; null while none were fetched for it.
     */
    fun findFacet(filterCategory: FilterCategory2?, isSingleSelection: Boolean): Facet?
    fun getFacetList(facet: FilterCategory2?): ArrayList<FilterSelectActivity.FilterOption>
    fun getFacetValues(facet: FilterCategory2?, crumbs: Facet?): ArrayList<FilterSelectActivity.FilterOption>
    fun getActiveFilterCount(): Int
    fun getFilterNames(): Array<String>
    fun searchFacetValues(category: FilterCategory2?, query: String?): ArrayList<FilterSelectActivity.FilterOption>
    /**
     * A value of the category was toggled in its list.
     */
    fun onFilterValueChanged(category: FilterCategory2?)

    /**
     * The category's values as its list shows them, with the counts of the category's facet.
     */
    fun filtersFor(category: FilterCategory2?): ArrayList<FilterSelectActivity.FilterOption> =
        getFacetValues(category, findFacet(category, false))
}
