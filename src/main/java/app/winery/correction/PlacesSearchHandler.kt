/*
 * Callback for a nullable list of winery results: it fades out the progress view, adds the
 * activity's current query to the search-history terms when results are non-empty and the term is
 * new, saves and redisplays those terms, then always shows the results and query in the results
 * list.
 */
package app.winery.correction

import com.lapism.searchview.SearchItem
import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.Winery
import com.soltator.usercorrections.R
import com.soltator.usercorrections.activities.ChangeWineryActivityImpl
import app.viewmodels.WinerySearchAdapter
import java.util.HashSet

/**
 * Handles places search suggestions and results
 */
class PlacesSearchHandler(val activity: ChangeWineryActivityImpl) :
    (List<Winery>?) -> Unit {

    override fun invoke(suggestions: List<Winery>?) {
        // The listener sets the view to GONE only after the fade finishes.
        activity.binding.progress.animate().alpha(0.0f).setListener(ProgressHideListener(activity))

        // Handle suggestions for the search UI if available
        if (suggestions != null && suggestions.isNotEmpty()) {
            val adapter = activity.adapter!!
            val query = activity.searchQuery
            val terms = adapter.sortedTerms
            // A duplicate query skips the save and rebuild, and an empty or null result list never
            // records the query.
            if (!terms.contains(query)) {
                terms.add(query)
                // The whole term set is stored under one key; as a HashSet, the saved copy keeps
                // no order.
                CoreApplication.instance.getPreferences().edit().putStringSet("places_search_terms", HashSet(terms.map { it as String })).apply()

                // Update the underlying search items data source
                val items = adapter.allItems
                // The items are cleared and refilled from every term, so the suggestion list
                // matches terms in its order.
                items.clear()
                for (term in terms) {
                    items.add(SearchItem(R.drawable.search_ic_history_black_24dp, term as String))
                }
                adapter.notifyDataSetChanged()
            }
        }

        // Always update the displayed results
        val adapter = (activity.binding.resultsList.adapter as WinerySearchAdapter?)!!
        val query = activity.searchQuery
        // Null becomes an empty list, so earlier results are cleared.
        adapter.wineries = suggestions ?: emptyList()
        adapter.searchText = query
        adapter.notifyDataSetChanged()
    }
}
