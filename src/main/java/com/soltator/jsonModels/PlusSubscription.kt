/*
 * Holds a subscription record that Gson fills from snake_case JSON keys, and answers two questions
 * about it: whether its currency matches a cart's, and whether it counts as active. Both checks
 * read only the object's fields and the cart passed in, so they can be called in any order.
 */
package com.soltator.jsonModels

import util.DateUtils2
import com.google.gson.annotations.SerializedName
import com.soltator.restmanager.vivinomodels.CartBackend
import java.io.Serializable
import java.util.Date

data class PlusSubscription(
        @SerializedName("activated_at")
        var activatedAt: Date? = null,

        @SerializedName("billing_address_id")
        var billingAddressId: Long? = null,

        @SerializedName("billing_period")
        var billingPeriod: String? = null,

        @SerializedName("cancelled_at")
        var cancelledAt: Date? = null,

        @SerializedName("currency_code")
        var currencyCode: String? = null,

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("next_amount")
        var nextAmount: Double? = null,

        @SerializedName("plan_id")
        var planId: Long? = null,

        @SerializedName("shipping_address_id")
        var shippingAddressId: Long? = null,

        @SerializedName("status")
        var status: PlusSubscriptionStatus? = null,

        @SerializedName("subscription_id")
        var subscriptionId: Long? = null,

        @SerializedName("tax_amount")
        var taxAmount: Double? = null,

        @SerializedName("user_id")
        var userId: Long? = null,

        @SerializedName("valid_until")
        var validUntil: Date? = null) : Serializable {

    /**
     * Returns true only when both codes are present and equal ignoring case, so "usd" against
     * "USD" passes; a null own code, a null cart or a cart without a currency gives false.
     */
    fun currencyCheck(cartBackend: CartBackend?): Boolean {
        return if (currencyCode != null) {
            currencyCode.equals(cartBackend?.currency?.currencyCode, ignoreCase = true)
        } else {
            false
        }
    }

    fun isPlusSubscriberActive() : Boolean {
        // Active if the status name equals ACTIVE in any case, or else if validUntil is set and
        // DateUtils2 reports it in the future; a null status makes the first test false instead of
        // throwing.
        return status?.name.equals("ACTIVE", true) || if (validUntil != null) DateUtils2.isInFuture(validUntil!!) else false

    }
}
