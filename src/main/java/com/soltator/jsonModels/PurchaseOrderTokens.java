package com.soltator.jsonModels;

/**
 * Tokens the server hands out with an order, one per status change the user may make; the
 * cancellation token goes with a request that moves the order to Cancelled.
 */
public class PurchaseOrderTokens implements java.io.Serializable {
    public String Cancelled;
}
