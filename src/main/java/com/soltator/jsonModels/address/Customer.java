package com.soltator.jsonModels.address;

import com.google.gson.annotations.SerializedName;

/**
 * The card stored for a customer: brand, last four digits, expiry month and year, and the Stripe
 * payment method id and type. Gson maps the snake_case JSON keys onto these fields.
 */
public class Customer implements java.io.Serializable {
    public String brand;
    @SerializedName("exp_month")
    public int expMonth;
    @SerializedName("exp_year")
    public int expYear;
    public String last4;
    @SerializedName("stripe_payment_method_id")
    public String stripePaymentMethodId;
    @SerializedName("stripe_payment_method_type")
    public String stripePaymentMethodType;
}
