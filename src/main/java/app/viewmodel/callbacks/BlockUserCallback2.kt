package app.viewmodel.callbacks

import a20.b_2
import a20.d_2
import a20.z_2
import com.soltator.databasemanager.vivinomodels.BlockedUser
import com.soltator.databasemanager.vivinomodels.UserRelationship
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao
import com.soltator.viewModels.UserProfileViewModel

class BlockUserCallback2(
    private val viewModel: UserProfileViewModel,
    private val blockedUserId: Long,
    private val onError: (Throwable) -> Void?,
) : d_2<Void> {
    /**
     * Thrown failures go only to onError; followResult is not updated.
     */
    override fun b(call: b_2<Void>, t: Throwable) {
        onError(t)
    }

    override fun e(call: b_2<Void>, response: z_2<Void>) {
        if (response.a()) {
            viewModel.daoSession.blockedUserDao.insertOrReplaceInTx(BlockedUser(blockedUserId))
            val queryBuilder = viewModel.daoSession.userRelationshipDao.queryBuilder()
            queryBuilder.a.a(UserRelationshipDao.Properties.Id.a(blockedUserId))
            queryBuilder.j(1)
            val userRelationship = queryBuilder.n() as UserRelationship?
            if (userRelationship != null) {
                userRelationship.is_blocked_by_me = true
                userRelationship.update()
            }
        }
        // This is posted for every response, including rejected ones, so observers must check it
        // themselves.
        viewModel.followResult.postValue(response)
    }
}
