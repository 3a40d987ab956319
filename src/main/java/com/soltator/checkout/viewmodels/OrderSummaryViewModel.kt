/*
 * Holds checkout screen state as LiveData fields and places an order: checkout sends the cart to
 * the API and posts the outcome to purchaseOrderResult from the network callback. The api field
 * and the subscription use case are assigned only by the two-argument constructor, so checkout
 * needs that constructor, or a later assignment of api, before it is called.
 */
package com.soltator.checkout.viewmodels

import android.content.SharedPreferences
import androidx.compose.ui.platform.n2_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import app.checkout.VisionHelpers.Companion.postError
import com.soltator.jsonModels.PlusPurchaseOrder
import com.soltator.jsonModels.PlusSubscription
import com.soltator.jsonModels.PlusSubscriptionPlan
import com.soltator.jsonModels.PurchaseOrderBody
import com.soltator.jsonModels.PurchaseOrderFull
import com.soltator.jsonModels.address.Prefill
import com.soltator.requestbodies.CartContext
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import app.ui2.Result
import sytavik.PlusSubscriptionRepositoryImpl
import app.usecase.PlusSubscriptionUseCase

class OrderSummaryViewModel : ViewModel {
    lateinit var api: SoltatorGoRestInterface
    val prefill = MutableLiveData<Result<Prefill>>()
    val subscription = MutableLiveData<PlusSubscription?>()
    val cart = MutableLiveData<Result<CartBackend>>()
    val plusPurchaseOrder = MutableLiveData<Result<PlusPurchaseOrder>>()
    lateinit var plusSubscriptionUseCase: PlusSubscriptionUseCase

    constructor() {
    }

    /**
     * Returns at once because the call is enqueued; callers learn the outcome only by observing
     * purchaseOrderResult, which is updated with postValue, a method allowed from any thread.
     */
    fun checkout(cartId: Long, purchaseOrderBody: PurchaseOrderBody) {
        api.checkoutCart(cartId, purchaseOrderBody, CartContext.CHECKOUT)
            .enqueue(object : Callback<PurchaseOrderFull> {
                override fun onResponse(
                    call: Call<PurchaseOrderFull>,
                    response: Response<PurchaseOrderFull>
                ) {
                    if (response.isSuccessful) {
                        purchaseOrderResult.postValue(Result.Success(response.body()!!))
                    } else {
                        // For a non-success response the message is read from the parsed error
                        // body's error.message; if either part is null, a Failure with a null
                        // message is posted.
                        val errorResponse = n2_2.b0(response)
                        val message = errorResponse?.error?.message
                        purchaseOrderResult.postValue(Result.Failure(message, null))
                    }
                }

                override fun onFailure(call: Call<PurchaseOrderFull>, t: Throwable) {
                    postError(null, t, purchaseOrderResult)
                }
            })
    }

    constructor(
        api: SoltatorGoRestInterface,
        sharedPreferences: SharedPreferences
    ) : super() {
        this.api = api
        // The use case gets a repository built on the same api instance, so both go through one
        // client.
        plusSubscriptionUseCase = PlusSubscriptionUseCase(
            PlusSubscriptionRepositoryImpl(api),
            sharedPreferences
        )
    }

    val subscriptionResult = MutableLiveData<Result<PlusSubscription>>()
    val purchaseOrderResult = MutableLiveData<Result<PurchaseOrderFull>>()
    val subscriptionPlan = MutableLiveData<PlusSubscriptionPlan>()
}
