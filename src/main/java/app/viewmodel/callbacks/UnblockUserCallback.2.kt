package app.viewmodel.callbacks

import com.soltator.databasemanager.vivinomodels.UserRelationshipDao
import com.soltator.viewModels.BlockedUsersViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnblockUserCallback(
    private val viewModel: BlockedUsersViewModel,
    private val blockedUserId: Long,
    private val onError: (Throwable) -> Unit,
) : Callback<Void> {
    override fun onResponse(
        call: Call<Void>,
        response: Response<Void>,
    ) {
        // Local rows change only after the server accepts the unblock.
        if (response.isSuccessful) {
            viewModel.daoSession.blockedUserDao.deleteByKey(blockedUserId)
            with(viewModel.daoSession.userRelationshipDao) {
                // A missing relationship row is skipped; otherwise its blocked-by-me flag is
                // cleared and saved.
                queryBuilder().where(UserRelationshipDao.Properties.Id.eq(blockedUserId)).limit(1).unique()?.apply {
                    is_blocked_by_me = false
                    update()
                }
            }
        }
        // Posted for every HTTP response, successful or not, so observers must check its status.
        viewModel.blockResult.postValue(response)
    }

    override fun onFailure(call: Call<Void>, t: Throwable) {
        onError(t)
    }
}
