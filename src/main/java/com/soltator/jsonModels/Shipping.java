package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.Address;

/** Shipping details of an order: where it ships to. */
public class Shipping implements java.io.Serializable {
    public Address address;
    public String email;
}
