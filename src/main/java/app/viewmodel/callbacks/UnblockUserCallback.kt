package app.viewmodel.callbacks

import com.soltator.databasemanager.vivinomodels.UserRelationship
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao
import com.soltator.viewModels.UserProfileViewModel
import profile.ProfileErrorHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnblockUserCallback(
    private val viewModel: UserProfileViewModel,
    private val userId: Long,
    private val onError: ProfileErrorHandler
) : Callback<Void?> {

    override fun onFailure(call: Call<Void?>, t: Throwable) = onError(t)

    override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
        // Local state changes only after the server confirms the unblock.
        if (response.isSuccessful) {
            val blockedUserDao = viewModel.daoSession.blockedUserDao
            blockedUserDao.deleteByKey(userId)

            val userRelationshipDao = viewModel.daoSession.userRelationshipDao
            val queryBuilder = userRelationshipDao.queryBuilder()
            // Matches the relationship row by user id and takes at most one row.
            queryBuilder.where(UserRelationshipDao.Properties.Id.eq(userId)).limit(1)
            (queryBuilder.unique() as? UserRelationship)?.apply {
                // update() persists the cleared flag.
                setIs_blocked_by_me(false)
                update()
            }
        }

        // Posted whether or not the call succeeded. Network failures go to onError instead and
        // post nothing here.
        viewModel.unfollowResult.postValue(response)
    }
}
