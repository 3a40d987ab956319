/*
 * Sends a settings JSON for the current user through a blocking call. On success it stores the
 * returned user, marks the profile as modified and posts true to emailVerified. On failure it
 * parses the error body and shows its message when one is present, and it posts nothing to
 * emailVerified. No exception is caught, so network errors reach the caller.
 */
package app.viewmodel.callbacks

import androidx.compose.ui.platform.n2_2
import app.ui.AppUtils
import app.ui2.DateFormats
import com.google.gson.JsonObject
import com.soltator.CoreApplication
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.viewModels.SiSuViewModel
import network2.ApiClient

class CreateUserTask(
    private val viewModel: SiSuViewModel,
    private val settings: JsonObject
) {

    fun run() {
        val updateSettingsResponse = viewModel.api.updateUserSettings(CoreApplication.getCurrentUserId(), settings).execute()
        if (updateSettingsResponse.isSuccessful()) {
            val updateEmailUserID: UserBackend? = updateSettingsResponse.body()
            // A null body still counts as success: emailVerified is posted and only storing the
            // user is skipped.
            if (updateEmailUserID != null) {
                ApiClient.saveUser(updateEmailUserID)
                DateFormats.updateUser(updateEmailUserID)
            }
            AppUtils.putBoolean2(viewModel.prefs, "profile_modified", true)
            viewModel.emailVerified.postValue(true)
        } else {
            val errorResponse = n2_2.c0(updateSettingsResponse.errorBody())
            // Either a missing parsed response or a missing error object leaves the failure
            // silent, with no message shown.
            if (errorResponse != null) {
                val error = errorResponse.error
                if (error != null) {
                    viewModel.showError(error.message)
                }
            }
        }
    }
}
