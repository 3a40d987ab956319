/*
 * Loads one page of mutual followers with a blocking Retrofit call and posts it to the view
 * model's requests LiveData, or posts 3 to friendCount when the call fails or has no body.
 */
package app.viewmodel.callbacks

import com.soltator.viewModels.FriendsViewModel

class MutualFollowersCoroutine(
    private val viewModel: FriendsViewModel,
    private val userId: Long,
    private val offset: Int,
    private val limit: Int
) {

    suspend fun getMutualFollowers() {
        val response = viewModel.api.getMutualFollowers(userId, offset, limit).execute()
        val mutualFollowersObj = response.body()

        if (response.isSuccessful && mutualFollowersObj != null) {
            // A page of 50 or more entries sets true, e.g. 50 gives true and 49 false.
            viewModel.firstLoad = mutualFollowersObj.size >= 50

            viewModel.requests.postValue(mutualFollowersObj)
        } else {
            viewModel.friendCount.postValue(3)
        }
    }
}
