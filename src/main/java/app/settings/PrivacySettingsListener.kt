/*
 * Watches the activity-visibility privacy preference. On a change it tells the fragment, then
 * queues a SendSettingsWorker job named "queue_settings" with the REPLACE work policy.
 */
package app.settings

import android.content.SharedPreferences
import androidx.work.ExistingWorkPolicy
import com.soltator.settings.PrivacySettingsFragment
import com.soltator.workers.ConnectedWorker
import com.soltator.workers.SendSettingsWorker

class PrivacySettingsListener(private val privacySettingsFragment: PrivacySettingsFragment) :
    SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if ("pref_key_activity_visibility" == key) {
            privacySettingsFragment.onActivityVisibilityChanged()

            ConnectedWorker.enqueue(
                "queue_settings",
                android.support.v4.media.b_2.a(HashMap<String, Any?>()), SendSettingsWorker::class.java, ExistingWorkPolicy.REPLACE
            )
        }
    }
}
