/*
 * Sends an unblock request for userId on behalf of the current user. On a successful response, the
 * callback deletes the local blocked-user record and clears is_blocked_by_me on the matching
 * relationship row. It posts the response to updateResult whether it succeeded or not. Network
 * failures post nothing.
 */
package app.viewmodel.callbacks

import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao
import com.soltator.viewModels.ProfileViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Unblocks a user. Runs as the body of a coroutine started in the view model's scope (Java callers
 * hand it to launch with a null continuation) or directly through run().
 */
class UnblockUserJob(private val viewModel: ProfileViewModel, private val userId: Long) :
    (CoroutineScope, Continuation<Unit>) -> Any? {

    /**
     * The continuation is ignored; this constructor only matches callers that pass one.
     */
    constructor(viewModel: ProfileViewModel, userId: Long, continuation: Continuation<*>?) : this(viewModel, userId)

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        run()
        // Returns at once; the request completes later through the callback, outside the
        // coroutine.
        return Unit
    }

    fun run() {
        val currentUserId = CoreApplication.currentUserId()
        viewModel.run {
            api.unblockUser(currentUserId, this@UnblockUserJob.userId).enqueue(UnblockUserCallback(this@UnblockUserJob.userId, this))
        }
    }

    class UnblockUserCallback(private val userId: Long, private val viewModel: ProfileViewModel) : Callback<Void> {

        override fun onResponse(call: Call<Void>, response: Response<Void>) {
            if (response.isSuccessful) {
                viewModel.run {
                    daoSession.blockedUserDao.deleteByKey(this@UnblockUserCallback.userId)

                    // Looks up at most one relationship row by the user's id; when none matches,
                    // nothing is updated.
                    daoSession.userRelationshipDao.queryBuilder().run {
                        where(UserRelationshipDao.Properties.Id.eq(this@UnblockUserCallback.userId))
                        limit(1)
                        unique()
                    }?.apply {
                        is_blocked_by_me = false
                        update()
                    }
                }
            }
            // The unchecked cast only widens the body type to nullable so the response fits
            // updateResult.
            @Suppress("UNCHECKED_CAST")
            viewModel.updateResult.postValue(response as Response<Void?>)
        }

        override fun onFailure(call: Call<Void>, t: Throwable) {
        }
    }
}
