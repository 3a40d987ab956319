/*
 * Shows a contact-support bottom sheet when a merge error reports that a popup is needed. It
 * builds the dialog from string resources, attaches NeedHelpPopupListener for the call-to-action
 * button, and tracks that the popup was shown.
 */
package app.ui

import analytics.Analytics.AnalyticsEvent
import com.soltator.activities.SiSuActivityImpl
import com.soltator.views.designcomponents.CustomGenericBottomSheetDialogFragment
import soltator.web.app.R

class NeedHelpPopupHandler(private val activity: SiSuActivityImpl) : (Boolean) -> Unit {
    override fun invoke(isShowPopup: Boolean) {
        // A false argument does nothing: no dialog and no tracking event.
        if (isShowPopup) {
            val title = activity.getString(R.string.need_help)
            val description = activity.getString(R.string.contact_support_for_merge_error)
            val posButton = activity.getString(R.string.contact_support)
            // The nulls leave the dialog's other optional slots empty, so it shows only the title,
            // description and one positive button.
            val dialog = CustomGenericBottomSheetDialogFragment.newInstance(title, description, null, posButton, null)
            dialog.setListener(NeedHelpPopupListener(activity))
            dialog.show(activity.supportFragmentManager, CustomGenericBottomSheetDialogFragment.TAG)
            activity.eventTracker.trackEvent(AnalyticsEvent.GUEST_NEED_HELP_POPUP)
        }
    }
}
