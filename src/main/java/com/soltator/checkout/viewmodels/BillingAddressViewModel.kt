/*
 * Billing-address view model that keeps AddressViewModel's behaviour, passes an optional api to
 * it, and adds billingResult, a LiveData for publishing a purchase-order body or a failure.
 */
package com.soltator.checkout.viewmodels

import androidx.lifecycle.MutableLiveData
import app.checkout.AddressViewModel
import com.soltator.jsonModels.PurchaseOrderBody
import com.soltator.retrofit.SoltatorGoRestInterface
import app.ui2.Result

class BillingAddressViewModel : AddressViewModel {
    constructor() : super() {
    }

    constructor(api: SoltatorGoRestInterface) : super(api) {
    }

    val tag2 = "BillingAddressViewModel"
    val billingResult: MutableLiveData<Result<PurchaseOrderBody>> =
        MutableLiveData<Result<PurchaseOrderBody>>()
}
