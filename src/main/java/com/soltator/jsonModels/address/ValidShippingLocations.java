package com.soltator.jsonModels.address;

/** Where a merchant ships: the countries and, per country, the states, as field list entries. */
public class ValidShippingLocations implements java.io.Serializable {
    public FieldListEntry country;
    public FieldListEntry state;
}
