package com.soltator.requestbodies;

import com.google.gson.annotations.SerializedName;

public class PutCartBody {
    @SerializedName("shipping_address")
    public String shippingAddress;

    public PutCartBody() {
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }
}
