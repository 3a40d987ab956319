/*
 * Nullable price and price_type string, mapped by Gson from snake_case JSON keys.
 */
package com.soltator.restmanager.vivinomodels

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SourceData(
    @SerializedName("price")
    var price: Double? = null,
    @SerializedName("price_type")
    var priceType: String? = null
) : Serializable
