/*
 * Shipping window in min_hours and max_hours plus a message, each nullable when absent.
 */
package com.soltator.restmanager.vivinomodels

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ShippingEstimate(
    @SerializedName("min_hours")
    var minHours: Int? = null,
    @SerializedName("max_hours")
    var maxHours: Int? = null,
    @SerializedName("message")
    var message: String? = null
): Serializable
