/*
 * Retrofit callback for a block-user request. On success it writes a BlockedUser row for the id
 * and marks the matching UserRelationship as blocked by me; transport failures go only to the
 * onError lambda. Every HTTP response, successful or not, is posted to followResult.
 */
package app.viewmodel.callbacks

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.soltator.databasemanager.vivinomodels.BlockedUser
import com.soltator.databasemanager.vivinomodels.UserRelationship
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao
import com.soltator.viewModels.UserProfileViewModel

class UserProfileBlockUserCallback(
    private val viewModel: UserProfileViewModel,
    private val blockedUserId: Long,
    private val onError: (Throwable) -> Void?,
) : Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        onError(t)
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful()) {
            // Insert-or-replace lets blocking the same id again overwrite the row instead of
            // failing.
            viewModel.daoSession.blockedUserDao.insertOrReplaceInTx(BlockedUser(blockedUserId))
            val queryBuilder = viewModel.daoSession.userRelationshipDao.queryBuilder()
            queryBuilder.where(UserRelationshipDao.Properties.Id.eq(blockedUserId))
            queryBuilder.limit(1)
            // With limit(1) unique() sees at most one row; when no local relationship exists, only
            // the BlockedUser row is written.
            val userRelationship = queryBuilder.unique() as UserRelationship?
            if (userRelationship != null) {
                userRelationship.is_blocked_by_me = true
                userRelationship.update()
            }
        }
        // Posted for HTTP errors too, so observers must check isSuccessful themselves.
        viewModel.followResult.postValue(response)
    }
}
