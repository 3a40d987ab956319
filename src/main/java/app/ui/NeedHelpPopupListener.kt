/*
 * Reacts to the call-to-action of the need-help bottom sheet by tracking the tap and opening the
 * support form.
 */
package app.ui

import analytics.Analytics.AnalyticsEvent
import app.chat.launch.SalesforceCaseHelper
import com.soltator.activities.SiSuActivityImpl
import com.soltator.views.designcomponents.CustomGenericBottomSheetDialogFragment

class NeedHelpPopupListener(private val activity: SiSuActivityImpl) : CustomGenericBottomSheetDialogFragment.IHelper {
    override fun onCtaClick() {
        activity.eventTracker.trackEvent(AnalyticsEvent.GUEST_NEED_HELP_POPUP_CONTACT_SUPPORT)
        // The tap is tracked before the form starts; null is passed as the form's second argument.
        SalesforceCaseHelper.startSupportForm(activity, null)
    }
}
