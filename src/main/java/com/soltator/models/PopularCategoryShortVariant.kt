package com.soltator.models

/**
 * The short popular-categories layout of one market, as its JSON gives it: the best-offer card
 * and one wine type, grape (with its colour), country and region. Ids come as text.
 */
data class PopularCategoryShortVariant(
    val bestOffer: Int? = null,
    val wineTypeId: String? = null,
    val grapeId: String? = null,
    val grapeColorHex: String? = null,
    val countryCode: String? = null,
    val regionId: String? = null
)
