/*
 * Holds the state of a followers screen. Follower and following lists arrive as whole Retrofit
 * responses, one-off follow answers go through a SingleLiveEvent, and failures go to errors.
 */
package com.soltator.viewModels

import retrofit2.Response
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui2.SingleLiveEvent
import com.soltator.databasemanager.vivinomodels.DaoSession
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.retrofit.SoltatorGoRestInterface

class FollowersViewModel(val apiWrapper: SoltatorGoRestInterface, val daoSession: DaoSession) : ViewModel() {
    /** The same API, under the name the block callback reads. */
    @JvmField val api: SoltatorGoRestInterface = apiWrapper
    val followers = MutableLiveData<Response<List<UserBackend>>>()
    val following = MutableLiveData<Response<List<UserBackend>>>()
    /**
     * Exposed as a plain field to Java callers; as a SingleLiveEvent it is meant to be handled
     * once, not replayed.
     */
    @JvmField
    val followAction = SingleLiveEvent<Response<Void>>()
    /**
     * Collects failed requests separately from the response LiveData above.
     */
    val errors = MutableLiveData<Throwable>()
}
