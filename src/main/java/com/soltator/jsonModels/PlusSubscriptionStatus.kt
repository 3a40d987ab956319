/*
 * Subscription states that Gson maps to and from their lowercase wire strings, while type keeps
 * the same string for use in code.
 */
package com.soltator.jsonModels

import com.google.gson.annotations.SerializedName

enum class PlusSubscriptionStatus(val type: String) {
    @SerializedName("active")
    ACTIVE("active"),

    @SerializedName("expired")
    EXPIRED("expired"),

    @SerializedName("cancelled")
    CANCELLED("cancelled"),

    @SerializedName("pending_activation")
    PENDING_ACTIVATION("pending_activation"),

    @SerializedName("past_due")
    PAST_DUE("past_due"),

    UNKNOWN("unknown")
}
