package app.viewmodel.callbacks

import android.util.Log
import com.soltator.restmanager.jsonModels.OAuth
import com.soltator.viewModels.AboutViewModel
import app.ui2.LogoutTask
import network2.ApiClient

/**
 * Installs the newly issued token just long enough to fetch its user, then clears the old session
 * before setting the new token and user.
 */
class UserSyncCoroutine(private val auth: OAuth?, private val model: AboutViewModel) {

    suspend fun sync() {
        val tempAccessToken = ApiClient.currentAuth.accessToken
        val refreshToken = ApiClient.currentAuth.refreshToken
        val expires = ApiClient.currentAuth.expires

        //create a temp OAuth info from the current user
        val tempUser = OAuth(tempAccessToken, refreshToken, expires)
        //set the new token to make the new request
        ApiClient.setAuth(auth)

        try {
            // This request is made with the new token, set just above; the previous one is kept in
            // tempUser.
            val response = model.api.getUser(null).execute() ?: run { ApiClient.setAuth(tempUser); return }
            val userBackend = response.body() ?: run { ApiClient.setAuth(tempUser); return }

            //set back the original token to be able to logout
            ApiClient.setAuth(tempUser)

            //user logout task
            LogoutTask(model.api, model.preferences, null).clearSession()

            //set the new token and the new user
            ApiClient.setAuth(auth)
            ApiClient.setUser(userBackend)

            model.preferences.edit().putBoolean("profile_modified", ApiClient.isProfileModified()).apply()

            model.exportInfo.postValue(LoadResult.Idle)

        } catch (e: Exception) {
            Log.e(model.logTag, "Exception:when executes 'soltatorGoRestInterface.getUser(null)' " + e.message)
            // Any failure puts the previous token back, so the client keeps its original session.
            ApiClient.setAuth(tempUser)
        }
    }
}
