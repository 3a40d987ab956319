/*
 * Invoking it clears the loading flag, shows a bottom sheet whose call-to-action is handled by
 * SiSuFallbackHelper, and logs a guest or SISU fallback event depending on isGuest. The Boolean
 * argument is ignored.
 */
package app.ui

import analytics.Analytics
import com.soltator.activities.SiSuActivityImpl
import com.soltator.views.designcomponents.CustomGenericBottomSheetDialogFragment
import soltator.web.app.R

/**
 * Shows the bottom sheet asking whether to create an account or to log in.
 **/
class FallbackDialogHandler(private val activity: SiSuActivityImpl) :
    Function1<Boolean?, Unit> {
    override fun invoke(value: Boolean?) {
        activity.siSuViewModel.setLoading(false)
        // Passes null in the third slot, where ExistingEmailDialogHandler passes its login-details
        // string; the last two strings are the create-account and log-in labels.
        val mDialog = CustomGenericBottomSheetDialogFragment.newInstance(
            activity.getString(R.string.what_would_you_like_to_do),
            activity.getString(R.string.let_us_know_sisu),
            null,
            activity.getString(R.string.create_account),
            activity.getString(R.string.log_me_in)
        )
        mDialog.setListener(SiSuFallbackHelper(activity))
        mDialog.show(
            activity.supportFragmentManager,
            CustomGenericBottomSheetDialogFragment.TAG
        )
        activity.eventTracker.trackEvent(
            if (activity.siSuViewModel.isGuest)
                Analytics.AnalyticsEvent.GUEST_FALLBACK_POPUP
            else
                Analytics.AnalyticsEvent.SISU_FALLBACK_POPUP
        )
    }
}
