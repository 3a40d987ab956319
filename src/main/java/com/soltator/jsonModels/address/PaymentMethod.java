package com.soltator.jsonModels.address;

/**
 * A payment method known by its id, with CARD as the name of the card type.
 */
public class PaymentMethod implements java.io.Serializable {

    public static class BillingDetails implements java.io.Serializable {
    }

    public static final String CARD = "CARD";
    public long id;
}
