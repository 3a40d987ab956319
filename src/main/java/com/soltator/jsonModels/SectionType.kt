/*
 * Lists section kinds by their JSON names. Each kind pairs its wire string with the filter
 * category it corresponds to, and offer, great deal and award carry null because they map to no
 * filter.
 */
package com.soltator.jsonModels

import com.google.gson.annotations.SerializedName
import on.FilterCategory2

enum class SectionType(private val type: String, val filterType: FilterCategory2?) {

    @SerializedName("wine_type")
    WINE_TYPE("wine_type", FilterCategory2.TYPE),

    @SerializedName("food_pairing")
    FOOD_PAIRING("food_pairing", FilterCategory2.PAIRING),

    @SerializedName("wine_style")
    WINE_STYLE("wine_style", FilterCategory2.STYLE),

    @SerializedName("offer")
    OFFER("offer", null),

    @SerializedName("region")
    REGION("region", FilterCategory2.REGION),

    @SerializedName("great_deal")
    GREAT_DEAL("great_deal", null),

    @SerializedName("grape")
    GRAPE("grape", FilterCategory2.GRAPE),

    @SerializedName("merchant")
    MERCHANT("merchant", FilterCategory2.MERCHANT),

    @SerializedName("country")
    COUNTRY("country", FilterCategory2.COUNTRY),

    @SerializedName("award")
    AWARD("award", null);

    /**
     * Gives read access to the wire string, since the type property itself is private.
     */
    fun getType() = type
}
