package app.viewmodel.callbacks

import app.ui2.DateFormats
import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.UsersFbFriendsDao
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.viewModels.FollowersViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import soltator.database.DatabaseHelper

/**
 * Every response, successful or not, is posted to followers. The errors value receives only thrown
 * failures. A successful page is stored first as the followers screen (2) reads it back.
 */
class FollowersCountCallback(private val viewModel: FollowersViewModel) : Callback<List<UserBackend>> {
    override fun onFailure(call: Call<List<UserBackend>>, t: Throwable) {
        viewModel.errors.postValue(t)
    }

    override fun onResponse(call: Call<List<UserBackend>>, response: Response<List<UserBackend>>) {
        store(response, false)
        viewModel.followers.postValue(response)
    }

    companion object {
        /**
         * Keeps a page of the signed-in user's followers (requests false) or follow requests
         * (requests true) as screen 2's rows, each user once.
         */
        @JvmStatic
        fun store(response: Response<List<UserBackend>>, requests: Boolean) {
            val users = response.body()
            if (!response.isSuccessful || users == null) {
                return
            }
            val userId = CoreApplication.getCurrentUserId()
            val dao = DatabaseHelper.getUsersFbFriendsDao2()
            for (user in users) {
                dao.queryBuilder().where(UsersFbFriendsDao.Properties.User_id.eq(userId), UsersFbFriendsDao.Properties.Screen.eq(2),
                    UsersFbFriendsDao.Properties.Friend_soltatorId.eq(user.id)).buildDelete().executeDeleteWithoutDetachingEntities()
                val friend = DateFormats.toUsersFbFriends(user, userId, null)
                friend.screen = 2
                friend.follower_request_status = requests
                friend.new_friend = false
                dao.insert(friend)
            }
        }
    }
}
