package com.soltator.elbevik.viewmodels

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui2.Result
import app.usecase.PlusSubscriptionUseCase
import com.soltator.jsonModels.PlusSubscription
import com.soltator.retrofit.SoltatorGoRestInterface
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import sytavik.PlusSubscriptionRepositoryImpl

/**
 * Tells the upselling cart whether the user is a Plus member: first from the subscription saved on
 * the device, then from the server's answer. The data is (member, subscription).
 */
class UpsellingViewModel(val api: SoltatorGoRestInterface, val preferences: SharedPreferences) : ViewModel() {

    val plusSubscriptionUseCase = PlusSubscriptionUseCase(PlusSubscriptionRepositoryImpl(api), preferences)

    private val data = MutableLiveData<Pair<Boolean, PlusSubscription?>>()

    fun getData(): LiveData<Pair<Boolean, PlusSubscription?>> = data

    /**
     * A failed request leaves the saved membership showing; a successful one also saves the
     * active subscription it found, or clears the saved one.
     */
    fun loadData() {
        val saved = PlusSubscriptionUseCase.loadSubscription(preferences)
        data.value = Pair(saved != null, saved)
        viewModelScope.launch {
            val result = plusSubscriptionUseCase.repository.getSytaVik().firstOrNull()
            if (result is Result.Success) {
                val active = plusSubscriptionUseCase.pickActiveSubscription(result.body)
                data.value = Pair(active != null, active)
            }
        }
    }
}
