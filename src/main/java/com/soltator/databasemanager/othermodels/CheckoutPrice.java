/*
 * Serializable data holder for a merchant's checkout price of a vintage: the amount, an optional
 * pre-discount price, the currency, the bottle type and an attached deal.
 */
package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.util.Currency;

/** A merchant's price for a vintage at checkout. */
public class CheckoutPrice implements Serializable {
    public long id;
    public long vintage_id;
    public float amount;
    public Float discount_from_price;
    public Currency currency;
    public long bottle_type_id;
    public Deal deal;
    public String importer_address;
    public String producer_address;
}
