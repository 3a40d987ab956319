/*
 * Handles a change of the "localeCode" preference. The value is queued as the "language" setting
 * and split into a language and an optional region for LocaleProvider. After that the helper cache
 * is cleared, a LocaleChangedEvent is posted and server data loading is rescheduled, and the
 * activity is recreated last.
 */
package app.settings

import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import pritaro.AdventureHelper
import app.events.LocaleChangedEvent
import app.locale.LocaleProvider
import com.soltator.CoreApplication
import com.soltator.activities.MainActivity
import com.soltator.workers.LoadServerDataWorker
import com.soltator.workers.UpdateSettingsWorker
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class LocaleChangeListener(private val activity: AppCompatActivity) :
    SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Other keys are ignored, and so is any change while the current user id is zero or below.
        if (key != "localeCode" || CoreApplication.getCurrentUserId() <= 0) {
            return
        }

        // A missing value falls back to the device language; "pt_BR" splits into two parts and
        // "de" into one.
        val localeString = sharedPreferences.getString(key, Locale.getDefault().language)!!
        val localeCode = localeString
            .split("_")
            .toTypedArray()

        UpdateSettingsWorker.enqueueSetting("language", localeString)

        if (localeCode.size == 2) {
            // The built locale is not used; only the language and region parts are passed on
            Locale.Builder().setLanguage(localeCode[0]).setRegion(localeCode[1])
            LocaleProvider.getInstance().applyLocale(
                activity,
                localeCode[0],
                localeCode[1]
            )
        } else {
            LocaleProvider.getInstance().applyLocale(
                activity,
                localeCode[0]
            )
        }

        if (activity is MainActivity &&
            activity.getIntent().getData() != null
        ) {
            // recreate() keeps the current intent, so clearing its data here stops the rebuilt
            // activity from handling that data again.
            activity.getIntent().setData(null)
        }

        val adventureHelper = AdventureHelper.getInstance()
        synchronized(adventureHelper) {
            adventureHelper.cache.clear()
        }

        EventBus.getDefault().post(LocaleChangedEvent())
        LoadServerDataWorker.Scheduler.expireUpdateTimes(sharedPreferences)
        LoadServerDataWorker.Scheduler.enqueue(activity)

        activity.recreate()
    }
}
