/*
 * Handles the reply to a block-user call. On success it records the block locally: it stores a
 * BlockedUser, flags the user's relationship row as blocked and deletes the user from the Facebook
 * friends table. It then posts the raw response to followAction. Transport failures go only to the
 * injected error handler and post nothing.
 */
package app.viewmodel.callbacks

import app.ui.BlockUserErrorHandler
import com.soltator.databasemanager.vivinomodels.BlockedUser
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao
import com.soltator.databasemanager.vivinomodels.UsersFbFriendsDao
import com.soltator.viewModels.FollowersViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BlockUserCallback(
    private val viewModel: FollowersViewModel,
    private val userId: Long,
    private val onFailure: BlockUserErrorHandler
) : Callback<Void> {

    override fun onFailure(call: Call<Void>, t: Throwable) {
        onFailure.invoke(t)
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            viewModel.daoSession.getBlockedUserDao().insertOrReplace(BlockedUser(userId))

            // Mark the relationship as blocked and remove the user from Facebook friends
            val daoSession = viewModel.daoSession
            val builder = daoSession.getUserRelationshipDao().queryBuilder()
            builder.where(UserRelationshipDao.Properties.Id.eq(userId))
            builder.limit(1)
            // unique() yields null when no relationship row matches, so the flag is set only for a
            // user who is already stored locally.
            builder.unique()?.apply {
                is_blocked_by_me = true
                update()
            }

            // The delete runs straight in the database without detaching entities already loaded
            // into the session.
            daoSession.getUsersFbFriendsDao()
                .queryBuilder()
                .where(UsersFbFriendsDao.Properties.Friend_soltatorId.eq(userId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
        }
        // This runs for non-2xx responses too, so observers of followAction must check
        // isSuccessful themselves.
        viewModel.followAction.postValue(response)
    }

}
