package on

/**
 * The filter tabs of wine explore. FilterHelper picks facets by ordinal, so declaration order is
 * fixed: append new entries last. key names the filter in texts and events, analyticsName in
 * the "Filter" property of analytics events.
 */
enum class FilterCategory2(@JvmField val key: String, @JvmField val analyticsName: String) {
    TYPE("type", "Wine type"),
    COUNTRY("country", "Country"),
    GRAPE("grape", "Grape"),
    STYLE("style", "Wine style"),
    TASTE("taste", "Taste"),
    REGION("region", "Region"),
    BOTTLE_SIZE("bottle_size", "Bottle size"),
    MERCHANT("merchant", "Merchant"),
    SPECIAL("special", "Special"),
    VINTAGE("vintage", "Vintage"),
    PAIRING("pairing", "Food pairing")
}
