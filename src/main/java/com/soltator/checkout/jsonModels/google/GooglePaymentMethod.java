package com.soltator.checkout.jsonModels.google;

/**
 * The payment data JSON that Google Pay hands back: the payer's email, the shipping address and
 * the card's billing address.
 */
public class GooglePaymentMethod implements java.io.Serializable {
    public String email;
    public Address shippingAddress;
    public PaymentMethodData paymentMethodData;

    public static class PaymentMethodData implements java.io.Serializable {
        public String description;
        public Info info;
    }

    public static class Info implements java.io.Serializable {
        public String cardNetwork;
        public String cardDetails;
        public Address billingAddress;
    }
}
