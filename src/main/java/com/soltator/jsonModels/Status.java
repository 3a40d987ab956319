package com.soltator.jsonModels;

/** State of a purchase order. */
public enum Status {
    New,
    Awaiting_Payment_Auth,
    Confirmed,
    Shipped,
    Cancelled,
    Awaiting_Shipment,
    Resolved,
    Holding,
    Contested,
    Refunded,
    Unknown
}
