package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.Address;

/** Billing details of an order: the billing address. */
public class Billing implements java.io.Serializable {
    public Address address;
}
