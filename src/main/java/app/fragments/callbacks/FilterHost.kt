package app.fragments.callbacks

import com.soltator.activities.FilterSelectActivity
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch
import com.soltator.fragments.FilterTypeFragment
import com.soltator.restmanager.vivinomodels.Facet

import on.FilterCategory

/**
 * Contract for whatever holds the filter state. Each method taking a category also accepts null.
 */
interface FilterHost {
    val search: WineExplorerSearch?
    fun isFilterSet(): Boolean
    fun setFacet(category: FilterCategory?, facet: Facet)
    fun selectFacet(category: FilterCategory?)
    fun handleFilterType(type: FilterTypeFragment): Boolean
    fun getPriceValue(option: FilterSelectActivity.FilterOption?): Float?
    fun hasPendingChanges(): Boolean
    fun onFiltersChanged()
    fun getSelectedFacets(facet: FilterCategory?): ArrayList<Facet>
    fun isSearchActive(): Boolean
    fun clearFilters()
    /**
     * Unlike getPriceValue, this declares a non-null result, so an implementation must always
     * return a Facet.
     */
    fun findFacet(filterCategory: FilterCategory?, isSingleSelection: Boolean): Facet
    fun getFacetList(facet: FilterCategory?): ArrayList<Facet>
    fun getFacetValues(facet: FilterCategory?, crumbs: Facet): ArrayList<Facet>
    fun getActiveFilterCount(): Int
    fun getFilterNames(): Array<String>
    fun searchFacetValues(category: FilterCategory?, query: String?): ArrayList<Facet>
}
