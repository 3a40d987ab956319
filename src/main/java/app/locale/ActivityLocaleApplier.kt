/*
 * Re-applies the provider's saved locale to a newly created Activity and to its application
 * context, then resets the activity title from its manifest label so the title follows that
 * locale.
 */
package app.locale

import android.app.Activity
import android.content.pm.PackageManager
import kotlin.jvm.internal.Lambda
import a6.LabelScanManager

/**
 * Subscribed as an [Application.ActivityLifecycleCallbacks.onActivityCreated]: when a new
 * Activity comes up, re-apply the controller's current locale to its resources.
 */
class ActivityLocaleApplier(val controller: LocaleProvider) :
    Function1<Activity, Unit>, Lambda<Unit>(1) {

    override fun invoke(activity: Activity) {
        val locale = controller.preferences.locale
        LabelScanManager.applyLocale(activity, locale)
        val app = activity.applicationContext
        // Skips a second apply when the application context is the activity itself.
        if (app !== activity) {
            LabelScanManager.applyLocale(app, locale)
        }
        try {
            val info = activity.packageManager.getActivityInfo(
                activity.componentName,
                PackageManager.GET_META_DATA
            )
            if (info.labelRes != 0) activity.setTitle(info.labelRes)
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing component only prints the trace; the locale has already been applied.
            e.printStackTrace()
        }
    }
}
