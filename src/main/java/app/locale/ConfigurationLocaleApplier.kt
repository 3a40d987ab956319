package app.locale

import android.app.Application
import android.content.res.Configuration
import kotlin.jvm.internal.Lambda
import a6.LabelScanManager

/**
 * Subscribed as an [android.content.ComponentCallbacks.onConfigurationChanged] for the
 * Application: re-derives the locale from the new configuration. When the preferences
 * report a stored locale, the new locale is saved and applied to the application
 * resources; otherwise the saved locale is re-applied.
 */
class ConfigurationLocaleApplier(
    val controller: LocaleProvider,
    val application: Application
) : Function1<Configuration, Unit>, Lambda<Unit>(1) {

    override fun invoke(newConfig: Configuration) {
        // The controller always takes the new configuration's locale, even when the branch below
        // re-applies the saved one.
        controller.locale = LabelScanManager.localeFrom(newConfig)
        val preferences = controller.preferences
        // Both branches apply a locale to the application and, when distinct, its application
        // context. Only this branch overwrites the saved locale.
        if (preferences.hasStoredLocale()) {
            val osLocale = controller.locale
            preferences.setLocale(osLocale)
            LabelScanManager.applyLocale(application, osLocale)
            val app = application.applicationContext
            if (app !== application) {
                LabelScanManager.applyLocale(app, osLocale)
            }
        } else {
            // Re-applying the saved locale replaces the system change in the application
            // resources.
            val pinned = preferences.locale
            LabelScanManager.applyLocale(application, pinned)
            val app = application.applicationContext
            if (app !== application) {
                LabelScanManager.applyLocale(app, pinned)
            }
        }
    }
}
