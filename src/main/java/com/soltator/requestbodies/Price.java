package com.soltator.requestbodies;

import java.util.Currency;

/**
 * A price as a request sends it: amount, currency code, bottle quantity and type, and where it
 * was paid, taken from a stored price.
 */
public class Price implements java.io.Serializable {
    public Float amount;
    public String currency;
    public int bottle_quantity;
    public Long bottle_type_id;
    public Long location_id;

    public Price(com.soltator.databasemanager.vivinomodels.Price price) {
        this.amount = price.getAmount();
        Currency currency = price.getCurrency();
        this.currency = currency != null ? currency.getCurrencyCode() : null;
        this.bottle_quantity = price.getBottle_quantity();
        this.bottle_type_id = price.getBottle_type_id();
        this.location_id = price.getLocationId();
    }
}
