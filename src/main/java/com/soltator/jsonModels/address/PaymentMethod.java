package com.soltator.jsonModels.address;

public class PaymentMethod {

    public static class BillingDetails {
    }

    public static final String CARD = "CARD";
    public long id;
}
