package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Places an order from a cart: shipping address and contact, payment (card token, PayPal or a
 * billing address), delivery instructions, coupon, the total the user saw, and where the payment
 * provider returns to.
 */
public class PurchaseOrderBody implements Serializable {
    public ShippingDetails shipping = new ShippingDetails();
    public PaymentDetails payment = new PaymentDetails();
    public String shipping_instructions;
    public String coupon_code;
    public BigDecimal seen_total;
    public String pay_confirm_url;

    /** Where the order ships: the address form's values by field key, and the contact email. */
    public static class ShippingDetails implements Serializable {
        @SerializedName("address")
        public HashMap<String, String> fullAddress;
        public String email;
    }

    /** How the order is paid: a card token or PayPal, with the billing address by field key. */
    public static class PaymentDetails implements Serializable {
        @SerializedName("address")
        public HashMap<String, String> fullAddress;
        public String stripe_token;
        public PayPalPaymentOptions paypal;
        public String brand;
        public String last4;
        @SerializedName("exp_month")
        public Integer expMonth;
        @SerializedName("exp_year")
        public Integer expYear;
    }
}
