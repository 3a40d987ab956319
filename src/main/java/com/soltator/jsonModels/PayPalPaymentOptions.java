package com.soltator.jsonModels;

import java.io.Serializable;

/** PayPal payment of an order: where PayPal sends the buyer back to. */
public class PayPalPaymentOptions implements Serializable {
    public PayPalRedirectUrls redirect_urls;
}
