package androidx.appcompat.widget

import java.util.Locale

/**
 * Maps a language code to the code of the app language that serves it: a bare language becomes
 * the full code the app's translation is kept under ("fr" gives "fr_FR", "pt" gives "pt_BR"), a
 * supported code stays as it is, and a language the app has no translation for gives "en".
 */
object LanguageCodeUtils {
    /**
     * The languages the app is translated into.
     */
    @JvmField
    val SUPPORTED = listOf(
        "en", "fr_FR", "de_DE", "it_IT", "pt_BR", "pt_PT", "es", "ca_ES", "tr", "ro_RO", "da_DK",
        "ja", "nl_NL", "zh_CN", "zh_HK", "ru_RU", "sv_SE", "pl"
    )

    @JvmStatic
    fun convertLanguageCode(code: String?): String {
        if (code.isNullOrEmpty()) return "en"
        val parts = code.replace('-', '_').split("_")
        val language = parts[0].lowercase(Locale.ROOT)
        val full = if (parts.size > 1 && parts[1].isNotEmpty()) language + "_" + parts[1].uppercase(Locale.ROOT) else language
        if (full in SUPPORTED) return full
        // the first translation of the language, e.g. "pt" or "pt_AO" gives "pt_BR"
        return SUPPORTED.firstOrNull { it == language || it.startsWith(language + "_") } ?: "en"
    }
}
