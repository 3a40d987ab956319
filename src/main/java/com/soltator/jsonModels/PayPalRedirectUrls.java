package com.soltator.jsonModels;

import java.io.Serializable;

/** Where PayPal returns the buyer after approving or cancelling the payment. */
public class PayPalRedirectUrls implements Serializable {
    public String return_url;
    public String cancel_url;
}
