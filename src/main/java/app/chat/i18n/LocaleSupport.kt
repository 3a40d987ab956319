package app.chat.i18n

import app.chat.launch.SalesforceCaseHelper
import java.util.Locale

/**
 * Which locales the support configuration can be built for.
 */
object LocaleSupport {

    /**
     * True when the locale's language is a supported support language and its country has a
     * support record id.
     */
    @JvmStatic
    fun isSupported(locale: Locale): Boolean {
        return SalesforceCaseHelper.supportedLanguages.contains(locale.language) &&
            SalesforceCaseHelper.countryRecordIds.containsKey(locale.country.lowercase(Locale.ROOT))
    }
}
