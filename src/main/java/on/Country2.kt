/*
 * Lists the supported countries. Each one pairs a string resource id, a lowercase two-letter ISO
 * 3166-1 code and a fixed English display name, and OTHER is a catch-all.
 */
package on

/**
 * Country enumeration.
 * Contains mappings to display names.
 */
enum class Country2(val nameResId: Int, val code: String?, val displayName: String) {
    AUSTRALIA(com.soltator.android.R.string.australia, "au", "Australia"),
    BELGIUM(com.soltator.android.R.string.belgium, "be", "Belgium"),
    BRAZIL(com.soltator.android.R.string.brazil, "br", "Brazil"),
    CANADA(com.soltator.android.R.string.canada, "ca", "Canada"),
    SWITZERLAND(com.soltator.android.R.string.switzerland, "ch", "Switzerland"),
    GERMANY(com.soltator.android.R.string.germany, "de", "Germany"),
    DENMARK(com.soltator.android.R.string.denmark, "dk", "Denmark"),
    SPAIN(com.soltator.android.R.string.spain, "es", "Spain"),
    FRANCE(com.soltator.android.R.string.france, "fr", "France"),
    UNITED_KINGDOM(com.soltator.android.R.string.united_kingdom, "gb", "United Kingdom"),
    HONG_KONG(com.soltator.android.R.string.hong_kong, "hk", "Hong Kong"),
    IRELAND(com.soltator.android.R.string.ireland, "ie", "Ireland"),
    ITALY(com.soltator.android.R.string.italy, "it", "Italy"),
    JAPAN(com.soltator.android.R.string.japan, "jp", "Japan"),
    NETHERLANDS(com.soltator.android.R.string.netherlands, "nl", "Netherlands"),
    PORTUGAL(com.soltator.android.R.string.portugal, "pt", "Portugal"),
    SWEDEN(com.soltator.android.R.string.sweden, "se", "Sweden"),
    SINGAPORE(com.soltator.android.R.string.singapore, "sg", "Singapore"),
    UNITED_STATES(com.soltator.android.R.string.united_states, "us", "United States"),
    /**
     * The only entry with a null code and the last in ordinal order.
     */
    OTHER(com.soltator.android.R.string.other, null, "Other")
}
