/*
 * Describes a subscription plan parsed by Gson, with amounts as BigDecimal and the currency as a
 * java.util.Currency, and offers a case-insensitive currency match against a cart.
 */
package com.soltator.jsonModels

import com.google.gson.annotations.SerializedName
import com.soltator.restmanager.vivinomodels.CartBackend
import java.io.Serializable
import java.math.BigDecimal
import java.util.Currency

data class PlusSubscriptionPlan(
        @SerializedName("article_slug")
        var articleSlug: String? = null,

        @SerializedName("billing_period")
        var billingPeriod: String? = null,

        @SerializedName("country_code")
        var countryCode: String? = null,

        @SerializedName("currency_code")
        var currencyCode: Currency? = null,

        @SerializedName("discount_amount")
        var discountAmount: BigDecimal? = null,

        @SerializedName("discounted_periods")
        var discountedPeriods: Int? = null,

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("plan_id")
        val planId: Long,

        @SerializedName("subtotal_amount")
        var subtotalAmount: BigDecimal? = null,

        @SerializedName("tax_amount")
        var taxAmount: BigDecimal? = null,

        @SerializedName("total_amount")
        var totalAmount: BigDecimal? = null) : Serializable {

    /**
     * Compares the ISO code string of the plan's Currency with the cart's code; a missing plan
     * currency, cart or cart currency gives false, while EUR against eur gives true.
     */
    fun currencyCheck(cartBackend: CartBackend?): Boolean {
        return if (currencyCode?.currencyCode != null) {
            currencyCode?.currencyCode.equals(cartBackend?.currency?.currencyCode, ignoreCase = true)
        } else {
            false
        }
    }
}
