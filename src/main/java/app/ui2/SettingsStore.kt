/*
 * Adapts shared preferences to the key-value store interface. Writes go through the edit helper,
 * which applies them asynchronously, and the country lookup falls back to "us".
 */
package app.ui2

import android.content.SharedPreferences
import androidx.core.content.edit
import app.analytics.KeyValueStore

class SettingsStore(private val prefs: SharedPreferences) : KeyValueStore {

    override fun getValue(): String? {
        return prefs.getString("pref_key_country", "us")
    }

    override fun put(key: String?, value: String) {
        prefs.edit { putString(key, value) }
    }

    override fun get(key: String?): String? {
        return prefs.getString(key, null)
    }

    override fun isEmpty(): Boolean {
        return prefs.getBoolean("my_home", false)
    }

    override fun remove() {
        prefs.edit { remove("pref_key_currency") }
    }
}
