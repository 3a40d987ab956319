package com.soltator.jsonModels

import com.google.gson.annotations.SerializedName
import on.FilterCategory

enum class SectionType(private val type: String, val filterType: FilterCategory?) {

    @SerializedName("wine_type")
    WINE_TYPE("wine_type", FilterCategory.TYPE),

    @SerializedName("food_pairing")
    FOOD_PAIRING("food_pairing", FilterCategory.PAIRING),

    @SerializedName("wine_style")
    WINE_STYLE("wine_style", FilterCategory.STYLE),

    @SerializedName("offer")
    OFFER("offer", null),

    @SerializedName("region")
    REGION("region", FilterCategory.REGION),

    @SerializedName("great_deal")
    GREAT_DEAL("great_deal", null),

    @SerializedName("grape")
    GRAPE("grape", FilterCategory.GRAPE),

    @SerializedName("merchant")
    MERCHANT("merchant", FilterCategory.MERCHANT),

    @SerializedName("country")
    COUNTRY("country", FilterCategory.COUNTRY),

    @SerializedName("award")
    AWARD("award", null);

    fun getType() = type
}
