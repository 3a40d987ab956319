package app.locale

import a6.LabelScanManager
import android.content.Context
import gr.LocaleSettings
import java.util.Locale

/**
 * The app's locale. MyApplication builds the one instance at start, applies its locale and then
 * stores it in [instance]; screens read the current locale through [getInstance]. The stored
 * setting lives in [preferences] (also named [store]).
 */
class LocaleProvider(
    val preferences: LocaleSettings,
    val labelScanManager: LabelScanManager,
) {
    val store: LocaleSettings
        get() = preferences

    /**
     * The locale the app runs in.
     */
    var locale: Locale = if (preferences.usesSystemLocale()) labelScanManager.systemLocale else preferences.getLocale()

    /**
     * The device's locale, whatever the app applied.
     */
    val systemLocale: Locale
        get() = labelScanManager.systemLocale

    val language: String
        get() = locale.language

    val languageCode: String
        get() = locale.language

    val countryCode: String
        get() = locale.country

    fun locale(): Locale = locale

    fun currentLocale(): Locale = locale

    /**
     * The current locale's code, such as "fr_FR"; a screen compares it to see whether the locale
     * changed while it was in the background.
     */
    fun getCurrentLocale(): String = locale.toString()

    fun languageCode(): String = languageCode

    /**
     * Runs the app in the given language (and country), storing it and applying it to the context
     * and its application context. Whether the app follows the system locale is left as it is.
     */
    @JvmOverloads
    fun setLocaleParts(context: Context, language: String, country: String? = null) {
        use(context, Locale(language, country ?: ""))
    }

    /**
     * The user picked a language in the settings: it is pinned, so a change of the system locale
     * no longer replaces it.
     */
    @JvmOverloads
    fun applyLocale(context: Context, language: String, country: String? = null, variant: String? = null) {
        preferences.setUsesSystemLocale(false)
        use(context, Locale(language, country ?: "", variant ?: ""))
    }

    private fun use(context: Context, newLocale: Locale) {
        locale = newLocale
        preferences.setLocale(newLocale)
        LabelScanManager.updateLocale(context, newLocale)
        val app = context.applicationContext
        if (app != null && app !== context) {
            LabelScanManager.updateLocale(app, newLocale)
        }
    }

    companion object {
        /**
         * Set by MyApplication once the locale is applied; null before.
         */
        @JvmField
        var instance: LocaleProvider? = null

        @JvmStatic
        fun requireInstance(): LocaleProvider = checkNotNull(instance) { "LocaleProvider is not initialized" }

        @JvmStatic
        fun getInstance(): LocaleProvider = requireInstance()

        @JvmStatic
        fun get(): LocaleProvider = requireInstance()
    }
}
