package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * The part of the address that decides where a country's merchants deliver (an address format's
 * ship_to): the country alone, the state, or the zip code.
 */
public enum ShipTo {
    @SerializedName("country")
    COUNTRY,
    @SerializedName("state")
    STATE,
    @SerializedName("zip")
    ZIP
}
