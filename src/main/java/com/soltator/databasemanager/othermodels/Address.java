package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** A postal address as the backend sends it. */
public class Address implements Serializable {
    public String street;
    public String zip;
    public String state;
    public String country;
}
