/*
 * Runs when sign-in finds no account for the entered email. It stops the loading state and offers
 * to create a new account in a bottom sheet whose button is handled by NonExistentEmailHelper. An
 * analytics event is tracked, chosen by whether the user is a guest.
 */
package app.ui

import analytics.Analytics.AnalyticsEvent
import com.soltator.activities.SiSuActivityImpl
import com.soltator.views.designcomponents.CustomGenericBottomSheetDialogFragment
import soltator.web.app.R

class NonExistentEmailHandler(private val activity: SiSuActivityImpl) : (Boolean?) -> Unit {
    override fun invoke(NonExistentEmail: Boolean?) {
        // Loading is cleared before the dialog is shown; the nullable argument is never read.
        activity.siSuViewModel.setLoading(false)
        val title = activity.getString(R.string.we_dont_recognise_the_email)
        // The validated email from the view model is inserted into the description string.
        val description = activity.getString(R.string.would_you_like_an_account, activity.siSuViewModel.validatedUserEmail)
        val posButton = activity.getString(R.string.create_a_new_account)
        val dialog = CustomGenericBottomSheetDialogFragment.newInstance(title, description, null, posButton, null)
        dialog.setListener(NonExistentEmailHelper(activity))
        dialog.show(activity.supportFragmentManager, CustomGenericBottomSheetDialogFragment.TAG)
        // Guests are tracked as GUEST_NON_EXISTENT_EMAIL; everyone else as
        // SISU_NON_EXISTENT_EMAIL.
        val event = if (activity.siSuViewModel.isGuest) AnalyticsEvent.GUEST_NON_EXISTENT_EMAIL else AnalyticsEvent.SISU_NON_EXISTENT_EMAIL
        activity.eventTracker.trackEvent(event)
    }
}
