/*
 * Holds follow, unfollow and review responses beside the REST interface and database session it
 * was built with; nothing here sends requests.
 */
package com.soltator.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.databasemanager.vivinomodels.DaoSession
import com.soltator.restmanager.vivinomodels.ReviewBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import app.ui2.SingleLiveEvent
import retrofit2.Response

class UserProfileViewModel(val api: SoltatorGoRestInterface, val daoSession: DaoSession) : ViewModel() {

    @JvmField
    val followResult = SingleLiveEvent<Response<Void>>()
    val unfollowResult = SingleLiveEvent<Response<Void>>()
    val userReview = MutableLiveData<Response<ReviewBackend>>()

}
