package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class IxdaTixPayment implements java.io.Serializable {
    @SerializedName("payment_id")
    public Long paymentId;
    @SerializedName("client_secret")
    public String clientSecret;
}
