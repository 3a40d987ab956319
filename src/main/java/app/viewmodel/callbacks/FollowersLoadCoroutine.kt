/*
 * Fetches one page of a user's followers with a blocking call and publishes the result on the
 * FriendsViewModel. A successful page with a body goes to suggestions. On the first load it also
 * starts the mutual-followers lookup. Any other outcome posts 2 to friendCount and, if present,
 * the server's error message.
 */
package app.viewmodel.callbacks

import androidx.compose.ui.platform.n2_2
import androidx.lifecycle.viewModelScope
import com.soltator.viewModels.FriendsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun loadFollowers(viewModel: FriendsViewModel, userId: Long, page: Int, limit: Int, requestFollowersOffset: Int) {
    val response = viewModel.api.getFollowers(userId, page, limit).execute()
    val body = response.body()
    if (response.isSuccessful && body != null) {
        val users = body
        // a full page of 50 means more followers may follow
        viewModel.loading = users.size >= 50
        viewModel.suggestions.postValue(users)
        if (viewModel.firstLoad) {
            // This is launched on Default and not awaited, so loadFollowers returns before the
            // mutual followers are fetched; requestFollowersOffset is used only here.
            viewModel.viewModelScope.launch(
                Dispatchers.Default
            ) {
                MutualFollowersCoroutine(viewModel, userId, requestFollowersOffset, limit).getMutualFollowers()
            }
        }
    } else {
        // A successful status with a null body also lands here.
        viewModel.friendCount.postValue(2)
        val errorResponse = n2_2.c0(response.errorBody())
        val error = errorResponse?.error
        if (error != null) {
            val message: String = error.message
            viewModel.postString(message)
        }
    }
}
