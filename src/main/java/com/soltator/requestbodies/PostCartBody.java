package com.soltator.requestbodies;

import com.google.gson.annotations.SerializedName;

public class PostCartBody {

    public static class CartType {
    }

    public Long seen_vintage_id;
    public int bottle_count;
    public Long price_id;
    @SerializedName("cart_type")
    public String cartType;

    public PostCartBody() {
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }
}
