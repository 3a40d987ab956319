package app.filter2

/**
 * Top level filters for wine lists
 */
enum class WineFilter {
    ALL_WINES,
    RATED_WINES,
    /**
     * Declaration order sets each constant's ordinal and its position in values().
     */
    WISHLISTED_WINES,
    MYCOLLECTION_WINES
}
