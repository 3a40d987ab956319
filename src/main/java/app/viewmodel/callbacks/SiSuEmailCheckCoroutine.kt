/*
 * Checks an email with a blocking validateEmail call to decide how sign-in continues. Only a
 * successful response with a body goes through handleEmailValidity, with startSignIn as its
 * callback. Every other outcome calls startSignIn directly.
 */
package app.viewmodel.callbacks

import analytics.Analytics.AnalyticsEvent
import com.soltator.restmanager.jsonModels.EmailValidityCheckModel
import com.soltator.viewModels.SiSuViewModel

internal suspend fun checkEmail(viewModel: SiSuViewModel, email: String) {
    try {
        val response = viewModel.api.validateEmail(email).execute()
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                // No password is passed here, unlike validateEmail.
                viewModel.handleEmailValidity(body as EmailValidityCheckModel, email, null
                ) { viewModel.startSignIn(email) }
            } else {
                viewModel.startSignIn(email)
            }
        } else {
            viewModel.startSignIn(email)
        }
    } catch (ignored: Exception) {
        // Any exception, not only a timeout, is tracked with a timeout event, picked by whether
        // the user is a guest.
        viewModel.startSignIn(email)
        viewModel.tracker
            .track(if (viewModel.isGuest) AnalyticsEvent.GUEST_EMAIL_SCREEN_VALIDATION_TIMEOUT else AnalyticsEvent.SISU_EMAIL_SCREEN_VALIDATION_TIMEOUT)
    }
}
