/*
 * Request body for a Plus purchase, serialized with snake_case keys. Addresses are free-form
 * string maps, and seenTotal carries the total the buyer was shown.
 */
package com.soltator.jsonModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class SoltatorPlusPurchaseOrderBody(
    @SerializedName("billing_address")
    var billingAddress: MutableMap<String, String> = mutableMapOf(),

    @SerializedName("shipping_address")
    var shippingAddress: MutableMap<String, String> = mutableMapOf(),

    @SerializedName("payment_method_id")
    val paymentMethodId: String?,

    @SerializedName("seen_total")
    var seenTotal: BigDecimal?
) : Serializable
