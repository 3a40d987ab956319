/*
 * Checks whether an email already has an account and moves the sign-in or sign-up flow to its next
 * screen or error. For non-guests it first fetches a client-credentials token and saves it, then
 * calls the existence endpoint, and signs out in finally, so that token lasts only for this check.
 * Both requests block through execute, so the caller must not be on the main thread.
 */
package app.viewmodel.callbacks

import com.soltator.models.InputFieldErrorModel
import com.soltator.requestbodies.UserExistsRequestBody
import com.soltator.viewModels.SiSuViewModel
import com.soltator.views.designcomponents.ErrorMessageType
import analytics.Analytics
import app.ui2.AuthScreen
import com.google.firebase.crashlytics.FirebaseCrashlytics
import network2.ApiClient
import java.io.IOException

suspend fun SiSuCheckUserExistsContinuation(
    viewModel: SiSuViewModel,
    email: String,
    method: Int,
    currentFragment: String,
    errorMessage: String?,
) {
    if (!viewModel.isGuest) {
        // Only an IOException is caught. A failed token request skips saveToken, and the existence
        // check below still runs.
        try {
            ApiClient.saveToken(
                viewModel.api.requestOAuthTokenLogin(
                    "client_credentials",
                    "",
                    "",
                    "YOUR_CLIENT_ID",
                    "YOUR_CLIENT_SECRET"
                ).execute().body()
            )
        } catch (e: IOException) {
        }
    }
    // hasError is the networkError live data, which is separate from the viewModel.hasError flag
    // read in the 404 branch.
    val hasError = viewModel.networkError
    try {
        val response = viewModel.api.isExistingUser(UserExistsRequestBody(email)).execute()
        // Any 2xx status means the account exists; the body is not read.
        val isExistingUser = response.isSuccessful
        if (isExistingUser) {
            // only the first sign-in method goes on to the sign-in screen
            when (viewModel.currentSiSuMethod) {
                1 -> viewModel.state.postValue(AuthScreen.UserSignInFragment)
                else -> viewModel.signUpSuccess.postValue(true)
            }
        } else {
            with(response.code()) {
                when (this) {
                    // 404 means no account. Methods 2 and 3 go to the signup details screen. Other
                    // methods show errorMessage when viewModel.hasError is set, and otherwise go
                    // to the create password screen.
                    404 -> {
                        when (method) {
                            3, 2 -> with(viewModel.state) {
                                postValue(AuthScreen.UserSignupDetailsFragment)
                            }
                            else -> {
                                if (viewModel.hasError) {
                                    viewModel.setLoading(false)
                                    viewModel.tracker.track(
                                        if (viewModel.isGuest) Analytics.Event.GUEST_EMAIL_SCREEN_VALIDATION_RESPONSE else Analytics.Event.SISU_EMAIL_SCREEN_VALIDATION_RESPONSE,
                                        "status",
                                        "error",
                                    )
                                    viewModel.validatedUserEmail = ""
                                    // The error goes to the password field when the fragment name
                                    // contains UserSignInFragment, and to the email field
                                    // otherwise; a null errorMessage posts null.
                                    with(currentFragment) {
                                        if (contains("UserSignInFragment")) {
                                            viewModel.passwordError.postValue(errorMessage?.let {
                                                InputFieldErrorModel(
                                                    ErrorMessageType.BLOCKER,
                                                    it
                                                )
                                            })
                                        } else {
                                            viewModel.emailError.postValue(errorMessage?.let {
                                                InputFieldErrorModel(
                                                    ErrorMessageType.BLOCKER,
                                                    it
                                                )
                                            })
                                        }
                                    }
                                } else {
                                    viewModel.state.postValue(AuthScreen.CreatePasswordFragment)
                                }
                            }
                        }
                    }
                    // 408 and 504 post string keys for the view to resolve; any other status sets
                    // the network error flag.
                    408 -> viewModel.stringLiveData.postValue("SOMETHING_WENT_WRONG")
                    504 ->   viewModel.stringLiveData.postValue("NO_INTERNET")
                    else -> hasError.postValue(true)
                }
            }
        }
    } catch (exception: Exception) {
        // An exception from the existence call or from the status handling is reported to
        // Crashlytics and sets the same flag.
        FirebaseCrashlytics.getInstance().recordException(exception)
        hasError.postValue(true)
    } finally {
        // Runs on success and on failure, pairing with the token saved above.
        if (!viewModel.isGuest) ApiClient.signOut()
    }
}
