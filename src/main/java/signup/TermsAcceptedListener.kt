/*
 * Handles the terms dialog's callbacks. Acceptance logs a guest or a standard acceptance event
 * depending on the view model's isGuest flag, turns on the terms switch and then submits the
 * signup; closing the dialog does nothing.
 */
package signup

import analytics.Analytics
import com.soltator.dialogfragments.TermsAndConditionsDialogFragment
import com.soltator.fragments.sisu.UserSignupDetailsFragment

internal class TermsAcceptedListener(private val fragment: UserSignupDetailsFragment) :
    TermsAndConditionsDialogFragment.TermsAndConditionsListener {
    /**
     * Terms accepted, Create the account
     */
    override fun onChangeAccount() {
        fragment.analytics.track(
            if (fragment.viewModel.isGuest) {
                Analytics.Event.GUEST_SIGNUP_DETAILS_TNC_ACCEPT
            } else {
                Analytics.Event.SISU_SIGNUP_DETAILS_TNC_ACCEPT
            }
        )
        // The switch is set before submitSignup runs, so it already shows acceptance during
        // submission.
        fragment.binding.switchTnc.isChecked = true
        fragment.submitSignup()
    }

    // No action needed for terms rejection
    override fun close() {
    }
}
