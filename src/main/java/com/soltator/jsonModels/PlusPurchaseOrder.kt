/*
 * Serializable Gson model pairing the JSON "client_secret" with an optional subscription.
 */
package com.soltator.jsonModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PlusPurchaseOrder(
    @SerializedName("client_secret") val clientSecret: String?,
    val subscription: PlusSubscription?
): Serializable
