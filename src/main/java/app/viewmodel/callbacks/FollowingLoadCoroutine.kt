/*
 * Fetches one page of the users a given user follows, passing true as the fourth argument of
 * getFollowing, and posts them to friends.
 */
package app.viewmodel.callbacks

import androidx.compose.ui.platform.n2_2
import com.soltator.viewModels.FriendsViewModel

/**
 * execute is synchronous. Errors go out through postString, as in loadFollowers, which
 * posts them directly.
 */
internal suspend fun loadFollowing(viewModel: FriendsViewModel, userId: Long, page: Int, limit: Int) {
    val response = viewModel.api.getFollowing(userId, page, limit, true).execute()
    val body = response.body()
    // A successful status with a null body is treated like an error: 2 goes to friendCount.
    if (response.isSuccessful && body != null) {
        val users = body
        viewModel.friends.postValue(users)
    } else {
        viewModel.friendCount.postValue(2)
        val errorResponse = n2_2.c0(response.errorBody())
        val error = errorResponse?.error
        if (error != null) {
            val message: String = error.message
            viewModel.postString(message)
        }
    }
}
