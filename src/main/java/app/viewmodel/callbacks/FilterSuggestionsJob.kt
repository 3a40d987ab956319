/*
 * Builds default filter chips for a wine list from its stats: up to three wine types, then three
 * countries, then three grapes, all created unselected (false). It keeps the first six, stores
 * them as the view model's suggestions and publishes copies as filters only when no filters are
 * set yet.
 */
package app.viewmodel.callbacks

import android.content.res.Resources
import data.StringDistance
import app.filter2.CategoryType
import app.filter2.WineFilter
import app.learn.FilterKey

class FilterSuggestionsJob(private val wineListType: WineFilter, private val resources: Resources, private val viewModel: WineListViewModel) {

    fun load() {
        val suggestions = arrayListOf<FilterKey>()

        // The category order decides which candidates survive the cut to six.
        StringDistance.getSortAndFilterDAO(wineListType, resources).getWineTypeStats().take(3).forEach {
            suggestions.add(FilterKey(CategoryType.CATEGORYTYPE_WINES_TYPE, it.wineTypeId, false))
        }

        StringDistance.getSortAndFilterDAO(wineListType, resources).getCountryStats().take(3).forEach {
            suggestions.add(FilterKey(CategoryType.CATEGORYTYPE_COUNTRY, it.countryCode, false))
        }

        StringDistance.getSortAndFilterDAO(wineListType, resources).getGrapeStats().take(3).forEach {
            suggestions.add(FilterKey(CategoryType.CATEGORYTYPE_GRAPE, it.grapeId.toString(), false))
        }

        // With nine candidates, take(6) keeps three types and three countries and drops every
        // grape; fewer types or countries leave room for grapes.
        viewModel.suggestions = suggestions.take(6).toMutableList()

        viewModel.filters.apply {
            // An existing non-empty selection is never overwritten by suggestions.
            if (value.isNullOrEmpty() == true) value = viewModel.copySuggestions()
        }
    }
}
