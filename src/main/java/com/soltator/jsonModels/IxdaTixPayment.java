package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * The payment method of a subscription: the payment and setup intent ids, the client secret, and
 * the card's brand, expiry month and year, and last four digits.
 */
public class IxdaTixPayment implements java.io.Serializable {
    @SerializedName("payment_id")
    public String paymentId;
    @SerializedName("setup_intent_id")
    public String setupintentId;
    @SerializedName("client_secret")
    public String clientSecret;
    public String brand;
    @SerializedName("exp_month")
    public int expMonth;
    @SerializedName("exp_year")
    public int expYear;
    public String last4;
}
