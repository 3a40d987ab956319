/*
 * When invoked, it clears the loading flag and builds a bottom sheet whose message embeds the view
 * model's validated email. It attaches ExistingEmailHelper to handle the call-to-action, shows the
 * sheet under the fragment's TAG and logs a popup event. Its Boolean argument is never read, so
 * null, true and false all lead to the same sheet.
 */
package app.ui

import analytics.Analytics
import com.soltator.activities.SiSuActivityImpl
import com.soltator.views.designcomponents.CustomGenericBottomSheetDialogFragment
import soltator.web.app.R

/**
 * Shows the bottom sheet telling the user that the email is already registered.
 **/
class ExistingEmailDialogHandler(private val activity: SiSuActivityImpl) :
    Function1<Boolean?, Unit> {
    override fun invoke(value: Boolean?) {
        activity.siSuViewModel.setLoading(false)
        val mDialog = CustomGenericBottomSheetDialogFragment.newInstance(
            activity.getString(R.string.we_recognise_the_email),
            activity.getString(
                R.string.we_recognise_the_email_msg,
                activity.siSuViewModel.validatedUserEmail
            ),
            activity.getString(R.string.login_to_store_details),
            activity.getString(R.string.log_me_in),
        )
        mDialog.setListener(ExistingEmailHelper(activity))
        mDialog.show(
            activity.supportFragmentManager,
            CustomGenericBottomSheetDialogFragment.TAG
        )
        // isGuest picks the guest event; otherwise the SISU event is logged, read at the moment
        // the sheet is shown.
        activity.eventTracker.trackEvent(
            if (activity.siSuViewModel.isGuest)
                Analytics.AnalyticsEvent.GUEST_SOCIAL_EXISTING_EMAIL_POPUP
            else
                Analytics.AnalyticsEvent.SISU_SOCIAL_EXISTING_EMAIL_POPUP
        )
    }
}
