/*
 * Forwards application configuration changes to the locale applier and ignores low-memory notices.
 */
package app.locale

import android.content.ComponentCallbacks
import android.content.res.Configuration

class ConfigurationCallbacks(
    callback: ConfigurationLocaleApplier
) : ComponentCallbacks {
    val callback: (Configuration) -> Unit = callback

    override fun onConfigurationChanged(newConfig: Configuration) {
        callback(newConfig)
    }
    override fun onLowMemory() {}
}
