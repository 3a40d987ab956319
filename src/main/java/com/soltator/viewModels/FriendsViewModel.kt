/*
 * Holds the state of a friends screen: a friend count, lists of friends, suggestions and requests,
 * and flags for loading.
 */
package com.soltator.viewModels

import androidx.lifecycle.MutableLiveData
import app.viewmodel.callbacks.StringEventViewModel
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.retrofit.SoltatorGoRestInterface

class FriendsViewModel(val api: SoltatorGoRestInterface) : StringEventViewModel() {
    /**
     * Plain mutable flags, not LiveData, so changes to them notify no observer.
     */
    var loading = false
    var firstLoad = true
    val friendCount = MutableLiveData<Int>()
    val friends = MutableLiveData<List<UserBackend>>()
    val suggestions = MutableLiveData<List<UserBackend>>()
    val requests = MutableLiveData<List<UserBackend>>()
}
