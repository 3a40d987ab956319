package mappers

import android.net.Uri
import com.soltator.databasemanager.vivinomodels.PriceAvailability
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.databasemanager.vivinomodels.Wine
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse
import model.VintageUtils
import search.ProfileSearchHelper

/**
 * Turns stored vintages into the search items that the vintage lists show.
 */
object VintageMapper {

    /**
     * One item per vintage, in the same order; [highlightTerms] are the words to mark in the
     * names (none when null).
     */
    @JvmStatic
    fun toSearchItems(vintages: List<Vintage>, highlightTerms: List<String>?): List<ProfileSearchHelper> =
        vintages.map { VintageSearchItem(it, highlightTerms ?: emptyList()) }

    /**
     * A stored vintage as a search item: names, region and rating come from its wine, winery and
     * statistics.
     */
    class VintageSearchItem(val vintage: Vintage, private val terms: List<String>) : ProfileSearchHelper() {
        override fun getId(): Long = vintage.id ?: 0L

        override fun getWine(): Wine? = vintage.local_wine

        override fun getImageUri(): Uri? = VintageUtils.getImageUri(vintage)

        override fun getRegionName(): String? = vintage.local_wine?.local_region?.name

        override fun getCountryCode(): String? = vintage.local_wine?.local_region?.country

        override fun getWineryName(): String? =
            vintage.local_wine?.local_winery?.name ?: vintage.local_wine?.lightWinery?.name

        override fun getHighlightTerms(): List<String> = terms

        override fun getAverageRating(): Float? = vintage.local_statistics?.ratings_average

        override fun getRatingsCount(): Int = vintage.local_statistics?.ratings_count ?: 0

        /** Stored vintages carry no offer price. */
        override fun getPrice(): PriceAvailabilityResponse.Price? = null

        override fun getPriceAvailability(): PriceAvailability? = vintage.priceAvailability

        override fun getVintageYear(): String? = vintage.year

        override fun isVintageResult(): Boolean = true
    }
}
