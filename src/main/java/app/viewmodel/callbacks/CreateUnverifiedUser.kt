/*
 * Drives guest sign-up as a chain in which each step runs only if the one before it succeeded.
 * Every request uses the blocking execute(), so run() belongs on a background thread. Outcomes
 * reach observers through postValue. The user saved locally is the body of the settings response,
 * not the body of the create response.
 */
package app.viewmodel.callbacks

import analytics.AnalyticsEvent
import com.google.gson.JsonObject
import com.soltator.CoreApplication
import com.soltator.databasemanager.othermodels.UserVisibility
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.startup.AnalysisInitializer
import com.soltator.viewModels.SiSuViewModel
import app.ui2.DateFormats
import app.ui2.OnboardingHelper
import network2.ApiClient
import java.io.IOException
import java.util.HashMap

/**
 * Creates a guest account, logs it in, sets its visibility to "none", then stores it locally.
 * userNotFound gets true only after every step succeeds. A failed create, login or settings
 * update, or an IOException, posts false.
 */
class CreateUnverifiedUser(private val viewModel: SiSuViewModel) {

    fun run() {
        try {
            val createGuestResponse = viewModel.api.createUnregisteredUser(HashMap()).execute()
            if (createGuestResponse.isSuccessful) {
                val createGuestBody: UserBackend = createGuestResponse.body()!!
                // The new guest is logged in with the email the server assigned and an empty
                // password.
                if (ApiClient.login(createGuestBody.email, "").isSuccessful) {
                    val settings = JsonObject()
                    settings.addProperty("visibility", "none")
                    val updateSettingsResponse =
                        viewModel.api.updateUserSettings(createGuestBody.id, settings).execute()
                    if (updateSettingsResponse.isSuccessful) {
                        // A successful settings update with no body posts false and returns before
                        // any local state is written.
                        val updateGuestBody = updateSettingsResponse.body() ?: run {
                            viewModel.userNotFound.postValue(false)
                            return
                        }
                        AnalysisInitializer().sendUserAnalysis(CoreApplication.getContext())
                        DateFormats.updateUser(updateGuestBody)
                        ApiClient.saveUser(updateGuestBody)
                        // Roles are fetched only after saveUser, so the stored user is already in
                        // place when that fetch starts.
                        viewModel.fetchUserRoles()
                        val guestUserId = updateGuestBody.id
                        updateGuestBody.setVisibility(UserVisibility.none)
                        // The guest id becomes the stored userId, and the new_user_my_wines key is
                        // suffixed with it; for example, id 42 gives new_user_my_wines42.
                        viewModel.prefs.edit().putLong("userId", guestUserId).apply()
                        viewModel.prefs.edit().putBoolean("profile_modified", false).apply()
                        viewModel.prefs.edit()
                            .putBoolean("new_user_my_wines$guestUserId", true).apply()
                        viewModel.prefs.edit()
                            .putBoolean("IS_NEWS_BADGE_TO_BE_SHOWED_FOR_NEW_USER", true).apply()
                        // Sign-up completion, the registration event and the onboarding flag come
                        // before the final true, so observers see a fully set-up guest.
                        viewModel.completeSignUp()
                        CoreApplication.getContext().trackEvent(AnalyticsEvent.REGISTRATION)
                        OnboardingHelper.shown = true
                        viewModel.prefs.edit().putBoolean("GUEST_USER_SISU_REMINDER_PER_SESSION_SHOWN", true).apply()
                        viewModel.userNotFound.postValue(true)
                    } else {
                        viewModel.userNotFound.postValue(false)
                    }
                } else {
                    viewModel.userNotFound.postValue(false)
                }
            } else {
                viewModel.userNotFound.postValue(false)
            }
        } catch (e: IOException) {
            viewModel.userNotFound.postValue(false)
        }
    }
}
