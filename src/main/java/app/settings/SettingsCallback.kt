/*
 * Callback for settings dialogs that returns a social provider, which may be null, or an item
 * index.
 */
package app.settings

import com.soltator.settings.SocialMediaDialogFragmentCompat.SocialProvider

interface SettingsCallback {
    fun onDialogResult(socialProvider: SocialProvider?)
    fun onItemSelected(i: Int)
}
