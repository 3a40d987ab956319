/*
 * Backs a blocked-users screen. It creates a paging source whose pages come from a
 * BlockedUsersPageLoader, and starts an unblock through an UnblockUserContinuation. Both get this
 * view model, so they can reach api, daoSession and blockResult.
 */
package com.soltator.viewModels

import retrofit2.Response
import app.viewmodel.callbacks.BlockedUsersPageLoader
import app.viewmodel.callbacks.UnblockUserContinuation
import app.paging.GenericListPagingSource
import com.soltator.restmanager.vivinomodels.UserBackend
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.DaoSession
import com.soltator.retrofit.SoltatorGoRestInterface

class BlockedUsersViewModel(
    val api: SoltatorGoRestInterface,
    val daoSession: DaoSession
) : ViewModel() {
    val blockResult = MutableLiveData<Response<Void?>>()

    /**
     * Read once when the view model is built; a user change afterwards is not seen.
     */
    val userId = CoreApplication.getCurrentUserId()

    /** The user's blocked users, 25 a page. */
    fun createPagingSource(): GenericListPagingSource<UserBackend> =
        GenericListPagingSource(BlockedUsersPageLoader(this), null)

    /**
     * Unblocks one user; the server's answer goes to blockResult (UnblockUserCallback), a failed
     * request to onError.
     */
    fun unblockUserById(userId: Long, blockedUserId: Long, onError: (Throwable) -> Unit) {
        // The continuation is not kept or returned; this method holds no reference to it.
        UnblockUserContinuation(this, userId, blockedUserId, onError)
    }
}
