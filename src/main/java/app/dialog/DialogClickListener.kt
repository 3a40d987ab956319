/*
 * Routes a dialog button click to one of nine actions picked by kind. Each action casts target to
 * the type it needs, so a kind paired with the wrong target throws ClassCastException only when
 * the button is pressed. Any kind outside 0 to 7 falls into the data-restore branch. Only kind 0
 * looks at which, and kind 1 passes it on; every other kind acts the same whichever button was
 * pressed.
 */
package app.dialog

import analytics.Analytics
import android.content.DialogInterface
import android.content.Intent
import com.stripe.android.camera.CameraPermissionCheckingActivity
import com.soltator.activities.LauncherActivity
import com.soltator.activities.NewProfileActivity
import com.soltator.activities.SplashActivity
import com.soltator.checkout.activities.OrderSummaryBaseActivity
import com.soltator.elbevik.activities.UpsellingActivity
import com.soltator.settings.DeleteAccountActivity
import com.soltator.settings.RestoreDataActivity
import feedback.FeedbackScreen

/**
 * Click listener shared by several dialogs; [kind] selects the action run on [target].
 */
class DialogClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val callbacks = target as SessionDialogCallbacks
                // which is matched against the positive, negative and neutral button ids; any other value runs no callback.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    callbacks.onPositive()
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    callbacks.onNegative()
                } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                    callbacks.onNeutral()
                }
            }
            1 -> CameraPermissionCheckingActivity.I2(target as CameraPermissionCheckingActivity, dialog, which)
            // The safe call means that if the done menu item does not exist yet, the click changes
            // nothing.
            2 -> (target as NewProfileActivity).menuItemDone?.setEnabled(true)
            3 -> {
                val activity = target as SplashActivity
                // Clears the launching intent's data URI before startup goes on, so
                // continueStartup reads an intent with no data.
                if (activity.intent.data != null) {
                    activity.intent.data = null
                }
                activity.continueStartup()
            }
            4 -> {
                // Target must be both a FeedbackScreen and a LauncherActivity, since it is cast to
                // each type.
                val screen = target as FeedbackScreen
                val launcher = screen.createTabsLauncher()
                // The saved userId is added as a query parameter; when none is saved, the URL
                // carries 0.
                launcher.setUrl("https://survey.example/to/FORM_ID?user_id=" + (target as LauncherActivity).preferences.getLong("userId", 0L))
                launcher.launch()
            }
            5 -> {
                val activity = target as OrderSummaryBaseActivity
                // The dialog is cancelled before the activity's cancel handler runs.
                dialog.cancel()
                activity.handleDialogCancel()
            }
            6 -> {
                val activity: LauncherActivity = target as UpsellingActivity
                dialog.dismiss()
                // Logs a CART_UPSELL_BAND event tagged as the warning dialog's Stay action.
                activity.eventTracker.trackEvent(Analytics.AnalyticsEvent.CART_UPSELL_BAND, "Band type", "Warning dialog", "Action", "Stay")
            }
            7 -> {
                val activity = target as DeleteAccountActivity
                activity.showStep(DeleteAccountActivity.Step.CONFIRM, null)
            }
            else -> {
                val activity = target as RestoreDataActivity
                dialog.dismiss()
                // apply() writes the removal in the background, so it may not be on disk yet when
                // the splash screen starts.
                activity.preferences.edit().remove("start_main_activity").apply()
                val intent = Intent(activity, SplashActivity::class.java)
                intent.putExtra("REMOVE_DATA", true)
                intent.putExtra("SPLASH_UPGRADING", true)
                // The splash screen is launched with both flags set, and then this activity
                // finishes.
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
