package app.viewmodel.callbacks

import com.soltator.databasemanager.vivinomodels.DaoSession
import com.soltator.databasemanager.vivinomodels.UserRelationship
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao
import com.soltator.viewModels.BlockedUsersViewModel
import com.soltator.viewModels.UserProfileViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnblockUserCallback(
    private val daoSession: DaoSession,
    private val userId: Long,
    private val onError: (Throwable) -> Any?,
    private val postResult: (Response<Void>) -> Unit
) : Callback<Void> {

    // From the profile screen: the result goes to unfollowResult.
    constructor(viewModel: UserProfileViewModel, userId: Long, onError: (Throwable) -> Any?) :
        this(viewModel.daoSession, userId, onError, { viewModel.unfollowResult.postValue(it) })

    // From the blocked users list: the result goes to blockResult.
    @Suppress("UNCHECKED_CAST")
    constructor(viewModel: BlockedUsersViewModel, blockedUserId: Long, onError: (Throwable) -> Unit) :
        this(viewModel.daoSession, blockedUserId, onError, { viewModel.blockResult.postValue(it as Response<Void?>) })

    override fun onFailure(call: Call<Void>, t: Throwable) {
        onError(t)
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // Local state changes only after the server confirms the unblock.
        if (response.isSuccessful) {
            val blockedUserDao = daoSession.blockedUserDao
            blockedUserDao.deleteByKey(userId)

            val userRelationshipDao = daoSession.userRelationshipDao
            val queryBuilder = userRelationshipDao.queryBuilder()
            // Matches the relationship row by user id and takes at most one row. A missing
            // relationship row is skipped; otherwise its blocked-by-me flag is cleared and saved.
            queryBuilder.where(UserRelationshipDao.Properties.Id.eq(userId)).limit(1)
            (queryBuilder.unique() as? UserRelationship)?.apply {
                // update() persists the cleared flag.
                setIs_blocked_by_me(false)
                update()
            }
        }

        // Posted for every HTTP response, successful or not, so observers must check its status.
        // Network failures go to onError instead and post nothing here.
        postResult(response)
    }
}
