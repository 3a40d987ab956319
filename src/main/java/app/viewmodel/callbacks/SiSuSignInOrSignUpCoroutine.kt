/*
 * Signs in with a Google or Facebook token and reports the outcome through the view model's
 * loading value. For guests, the token refresh runs first. A successful sign-in then loads the
 * current user with a second blocking call.
 */
package app.viewmodel.callbacks

import androidx.lifecycle.viewModelScope
import com.soltator.jsonModels.SocialNetwork
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.viewModels.SiSuViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import network2.ApiClient
import retrofit2.Response
import java.io.IOException

internal suspend fun signInOrSignUpWithSocials(
    viewModel: SiSuViewModel,
    socialType: Int,
    accessToken: String,
    authCode: String
) {
    val loading = viewModel.loading
    try {
        if (viewModel.isGuest) {
            // async followed by await blocks this function until RefreshTokenTask finishes, so the
            // social sign-in never starts before the guest token is refreshed.
            val deferred = viewModel.viewModelScope.async(Dispatchers.Default) { RefreshTokenTask(viewModel).run() }
            deferred.await()
        }
        // social type 3 signs in with Google, any other with Facebook
        val response: Response<*> = if (socialType == 3) {
            ApiClient.socialSignIn(SocialNetwork.google, accessToken, authCode)
        } else {
            ApiClient.socialSignIn(SocialNetwork.facebook, accessToken, authCode)
        }
        if (response.isSuccessful) {
            val userResponse = viewModel.api.getUser(null).execute()
            if (userResponse.isSuccessful) {
                val user = userResponse.body() as UserBackend?
                if (user != null) {
                    // A null user body skips onSignInSuccess, but fetchUserRoles still runs and
                    // loading is set to true.
                    viewModel.onSignInSuccess(user)
                }
                viewModel.fetchUserRoles()
                loading.postValue(true)
            } else {
                loading.postValue(false)
            }
        } else if (response.code() == 403) {
            // A 403 hands over to startSignIn with the validated email and social type, and
            // loading is left unposted.
            viewModel.startSignIn(viewModel.validatedUserEmail, socialType)
        } else {
            loading.postValue(false)
        }
    } catch (e: IOException) {
        // Only IOException is caught; any other exception propagates to the caller.
        viewModel.loading.postValue(false)
    }
}
