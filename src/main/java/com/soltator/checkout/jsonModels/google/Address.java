package com.soltator.checkout.jsonModels.google;

/**
 * An address as Google Pay returns it in its payment data (shipping or billing).
 */
public class Address implements java.io.Serializable {
    public String name;
    public String address1;
    public String address2;
    public String address3;
    public String locality;
    public String administrativeArea;
    public String countryCode;
    public String postalCode;
    public String phoneNumber;
}
