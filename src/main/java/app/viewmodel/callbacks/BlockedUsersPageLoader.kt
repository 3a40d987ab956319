/*
 * Supplies pages of blocked users: for a start offset and page size it returns the view model's
 * api call for that slice of userId's blocked list, not yet executed.
 */
package app.viewmodel.callbacks

import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.viewModels.BlockedUsersViewModel
import retrofit2.Call

class BlockedUsersPageLoader(private val viewModel: BlockedUsersViewModel) : (Int, Int) -> Call<List<UserBackend>> {

    override fun invoke(start: Int, limit: Int): Call<List<UserBackend>> {
        val blockedUsers = viewModel.run {
            api.getBlockedUsers(userId, start, limit)
        }
        return blockedUsers
    }
}
