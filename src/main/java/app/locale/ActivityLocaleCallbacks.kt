/*
 * Lifecycle callbacks that pass each created Activity to the locale applier and ignore every other
 * lifecycle event.
 */
package app.locale

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity lifecycle callbacks that hand every newly created Activity to the locale applier.
 */
class ActivityLocaleCallbacks(
    callback: ActivityLocaleApplier
) : Application.ActivityLifecycleCallbacks {
    /**
     * Kept as a plain function type, which the applier satisfies by implementing Function1.
     */
    val callback: (Activity) -> Unit = callback

    /**
     * Only this event does work; the activity is forwarded as is.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        callback(activity)
    }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
