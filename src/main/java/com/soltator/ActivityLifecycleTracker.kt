package com.soltator

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.soltator.activities.VideoPlayActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * This class is responsible for the acitivity lifecycle
 * In particular it informs the analytics that an activiy was resumed or paused.
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Suppresses the lint warning about locking an activity's orientation in code.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // This is logged before the orientation change, so the crash log still names the activity
        // if anything after this point fails.
        FirebaseCrashlytics.getInstance().log(activity.javaClass.simpleName)
        try {
            // Video playback follows the device sensor in any rotation, and every other activity
            // is locked to portrait.
            if (activity is VideoPlayActivity) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            } else {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (ex: Exception) {
            // A failure to set the orientation is ignored.
        }
    }

    /**
     * These empty overrides are required by the interface, and nothing is tracked for these
     * events.
     */
    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {
        // Used for tracking activity resume and pause.
        Adjust.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        // Used for tracking activity resume and pause.
        Adjust.onResume()
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }
}
