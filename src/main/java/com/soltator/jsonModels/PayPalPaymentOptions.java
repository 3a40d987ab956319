package com.soltator.jsonModels;

public class PayPalPaymentOptions {
}
