package data

import android.content.res.Resources
import app.collection.query.VintageFacetQuery
import app.collection.query.WineStatsQueries
import app.filter2.WineFilter

/**
 * Picks the sort-and-filter statistics of a wine list.
 */
object StringDistance {

    /**
     * The wishlist and the collection count the user's own vintages; the other lists count wines.
     */
    @JvmStatic
    fun getSortAndFilterDAO(filter: WineFilter, resources: Resources): WineStatsQueries =
        when (filter) {
            WineFilter.WISHLISTED_WINES, WineFilter.MYCOLLECTION_WINES -> VintageFacetQuery(filter, resources)
            else -> WineStatsQueries(filter, resources)
        }
}
