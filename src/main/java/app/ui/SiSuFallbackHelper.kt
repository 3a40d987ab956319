/*
 * Drives the two buttons of a bottom sheet dialog: the main button moves the view model to
 * CreatePasswordFragment and the underlined one to UserSignInFragment. Each first tracks an event,
 * choosing the GUEST or SISU variant by siSuViewModel.isGuest.
 */
package app.ui

import analytics.Analytics.Event.GUEST_FALLBACK_POPUP_CREATE_ACCOUNT
import analytics.Analytics.Event.GUEST_FALLBACK_POPUP_LOGIN
import analytics.Analytics.Event.SISU_FALLBACK_POPUP_CREATE_ACCOUNT
import analytics.Analytics.Event.SISU_FALLBACK_POPUP_LOGIN
import com.soltator.activities.SiSuActivityImpl
import com.soltator.views.designcomponents.CustomGenericBottomSheetDialogFragment
import app.ui2.AuthScreen

class SiSuFallbackHelper(val siSuActivityImpl: SiSuActivityImpl) : CustomGenericBottomSheetDialogFragment.IHelper {
    override fun onCtaClick() {
        siSuActivityImpl.run {
            // isGuest is read before setState runs, so the event reflects the state at the moment
            // of the click.
            analyticsTracker.trackEvent(
                if (siSuViewModel.isGuest) GUEST_FALLBACK_POPUP_CREATE_ACCOUNT
                else SISU_FALLBACK_POPUP_CREATE_ACCOUNT
            )
            siSuViewModel.setState(AuthScreen.CreatePasswordFragment)
        }
    }
    override fun onUnderlinedCtaClick() {
        siSuActivityImpl.run {
            analyticsTracker.trackEvent(
                if (siSuViewModel.isGuest) GUEST_FALLBACK_POPUP_LOGIN
                else SISU_FALLBACK_POPUP_LOGIN
            )
            siSuViewModel.setState(AuthScreen.UserSignInFragment)
        }
    }
}
