package com.soltator.viewModels

import retrofit2.Response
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
     * Read once when the view model is created, not refreshed afterwards.
     */
    val userId = CoreApplication.getCurrentUserId()
}
