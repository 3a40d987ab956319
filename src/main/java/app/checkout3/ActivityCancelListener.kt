/*
 * Routes a dialog's cancel event to the hosting activity, choosing the action by the integer kind
 * given at construction: finish, go back, or finish the upselling screen and record a leave event.
 * The activity passed in must be the class that its kind expects, because each branch casts it
 * first and a mismatch throws ClassCastException.
 */
package app.checkout3

import android.content.DialogInterface
import analytics.Analytics.AnalyticsEvent
import app.elbevik.ui.ContextAwareActivity
import com.soltator.activities.BaseActivity
import com.soltator.elbevik.activities.UpsellingActivity
import com.soltator.settings.DeleteAccountActivity
import com.soltator.settings.RestoreDataActivity

/**
 * @param kind - 0: OrderSummaryActivity2; 1: ContextAwareActivity; 2: UpsellingActivity; 3: DeleteAccountActivity; otherwise RestoreDataActivity.
 */
class ActivityCancelListener(
    val activity: BaseActivity,
    val kind: Int,
) : DialogInterface.OnCancelListener {

    override fun onCancel(di: DialogInterface) {
        // Any kind outside 0 to 3, including negative values, falls through to the restore-data
        // branch.
        when (kind) {
            0 -> (activity as OrderSummaryActivity2).supportFinishAfterTransition()
            1 -> (activity as ContextAwareActivity).onBackPressed()
            2 -> (activity as UpsellingActivity).apply {
                supportFinishAfterTransition()
                eventTracker.trackEvent(AnalyticsEvent.CART_UPSELL_BAND, "Band type", "Warning dialog", "Action", "Leave")
            }

            3 -> (activity as DeleteAccountActivity).finish()
            else -> (activity as RestoreDataActivity).finish()
        }
    }
}
