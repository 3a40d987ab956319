package com.soltator.models

/**
 * The long popular-categories layout of one market, as its JSON gives it: the best-offer card and
 * lists of wine types, countries, styles and regions, and grapes and pairings each mapped to a
 * colour. Ids come as text; the order of each list or map is the order of the cards.
 */
data class PopularCategoryLongVariant(
    val bestOffer: Int? = null,
    val wineTypeIds: List<String>? = null,
    val countries: List<String>? = null,
    val grapes: Map<String, String>? = null,
    val wineStyleIds: List<String>? = null,
    val regionIds: List<String>? = null,
    val pairings: Map<String, String>? = null
)
