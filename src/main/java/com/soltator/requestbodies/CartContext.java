package com.soltator.requestbodies;

import com.google.gson.annotations.SerializedName;

/** Where a cart is read or changed from; the checkout answers with full shipping details. */
public enum CartContext {
    @SerializedName("checkout")
    CHECKOUT
}
