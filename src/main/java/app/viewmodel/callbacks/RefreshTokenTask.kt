/*
 * Refreshes the session's access token with its refresh token, then stores the resulting access
 * token as mergeGuestToken.
 */
package app.viewmodel.callbacks

import com.soltator.viewModels.SiSuViewModel
import network2.ApiClient

class RefreshTokenTask(private val viewModel: SiSuViewModel) {

    fun run() {
        ApiClient.refreshAccessToken(ApiClient.session.getRefreshToken())
        viewModel.mergeGuestToken = ApiClient.session.getAccessToken()
    }
}
