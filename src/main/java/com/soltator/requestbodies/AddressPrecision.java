package com.soltator.requestbodies;

import com.google.gson.annotations.SerializedName;

/** How much of the shipping address a cart update carries: the full address. */
public enum AddressPrecision {
    @SerializedName("full")
    FULL
}
