/*
 * Handles the call-to-action tap on the non-existent-email sheet. It logs a create event, guest or
 * SISU according to isGuest, and then moves the sign-in view model to the create-password screen.
 */
package app.ui

import analytics.Analytics
import app.ui2.AuthScreen
import com.soltator.activities.SiSuActivityImpl
import com.soltator.views.designcomponents.CustomGenericBottomSheetDialogFragment

class NonExistentEmailHelper(private val activity: SiSuActivityImpl) :
    CustomGenericBottomSheetDialogFragment.IHelper {
    override fun onCtaClick() {
        activity.eventTracker.trackEvent(
            if (activity.siSuViewModel.isGuest)
                Analytics.AnalyticsEvent.GUEST_NON_EXISTENT_EMAIL_CLICK_CREATE
            else
                Analytics.AnalyticsEvent.SISU_NON_EXISTENT_EMAIL_CLICK_CREATE
        )
        activity.siSuViewModel.setState(AuthScreen.CreatePasswordFragment)
    }
}
