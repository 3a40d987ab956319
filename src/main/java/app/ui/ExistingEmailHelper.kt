/*
 * Handles the call-to-action tap on the existing-email sheet. It logs a login event, guest or SISU
 * according to isGuest, and then switches the sign-in view model to the user sign-in screen.
 */
package app.ui

import analytics.Analytics
import app.ui2.AuthScreen
import com.soltator.activities.SiSuActivityImpl
import com.soltator.views.designcomponents.CustomGenericBottomSheetDialogFragment

class ExistingEmailHelper(private val activity: SiSuActivityImpl) :
    CustomGenericBottomSheetDialogFragment.IHelper {
    override fun onCtaClick() {
        activity.eventTracker.trackEvent(
            if (activity.siSuViewModel.isGuest)
                Analytics.AnalyticsEvent.GUEST_SOCIAL_EXISTING_EMAIL_POPUP_LOGIN
            else
                Analytics.AnalyticsEvent.SISU_SOCIAL_EXISTING_EMAIL_POPUP_LOGIN
        )
        activity.siSuViewModel.setState(AuthScreen.UserSignInFragment)
    }
}
