/*
 * Resets the session through LogoutTask with the view model's tracker, api and preferences, then
 * fetches the current user with a blocking getUser(null) call and saves the body through ApiClient
 * when the response succeeds. Finally it switches to the main dispatcher and hands the loading
 * LiveData to E0.
 */
package app.viewmodel.callbacks

import retrofit2.Call
import retrofit2.Response
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.viewModels.SplashViewModel
import network2.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui2.LogoutTask

internal class UpdateUserInfoCoroutine(
    private val viewModel: SplashViewModel
) {

    suspend fun updateUserInfo() {
        LogoutTask.resetSession(
            viewModel.tracker,
            viewModel.api,
            viewModel.preferences,
            false,
            true,
            false,
            true
        )

        val userBackendCall: Call<UserBackend?> = viewModel.api.getUser(null)
        // execute() blocks the calling thread; an IOException thrown here propagates out and skips
        // the main-thread step below.
        val userResponse: Response<UserBackend?> = userBackendCall.execute()

        if (userResponse.isSuccessful()) {
            val user: UserBackend? = userResponse.body() as UserBackend?
            ApiClient.saveUser(user)
        } else {
            val errorMessage: String? = userResponse.errorBody().toString()
        }

        // Switching to Dispatchers.Main runs the last step on the main thread, whichever thread
        // ran the request.
        withContext(Dispatchers.Main) {
            androidx.window.layout.d_2.E0(viewModel.loading)
        }
    }
}
