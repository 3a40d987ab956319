package helpers

import java.util.Locale

/**
 * Country codes and names as the country pickers show them.
 */
object CountryHelper {

    /** The code of the United States, the one country whose states are picked too. */
    const val countryCodeUS = "us"

    /**
     * The country's name in the device language, e.g. "United States" for "us"; an unknown code
     * gives the code itself.
     */
    @JvmStatic
    fun getCountryName(countryCode: String): String {
        val name = Locale("", countryCode.uppercase(Locale.ROOT)).getDisplayCountry(Locale.getDefault())
        return name.ifEmpty { countryCode }
    }
}
