/*
 * Bundles the matched vintages list with a SourceData object from one response.
 */
package com.soltator.restmanager.vivinomodels

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ShopAlternativeBackend(
    @SerializedName("matched_vintages")
    val matchedVintages: List<MatchedVintage> = listOf(),
    @SerializedName("source_data")
    val sourceData: SourceData?
): Serializable
