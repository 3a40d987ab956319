package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class IxdaTixPayment implements java.io.Serializable {
    @SerializedName("payment_id")
    public String paymentId;
    @SerializedName("setup_intent_id")
    public String setupintentId;
    @SerializedName("client_secret")
    public String clientSecret;
}
