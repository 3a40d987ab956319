/*
 * Holds a postal address as JSON gives it, with snake_case keys mapped to camelCase fields through
 * SerializedName. Only adminArea and street have getters.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

public class Address implements java.io.Serializable {
    public static final String getStateCode = "getStateCode";
    public String country;
    public String zip;
    public String state;
    public String thoroughfare;
    @SerializedName("sub_locality")
    public String subLocality;
    public String locality;
    @SerializedName("admin_area")
    public String adminArea;
    @SerializedName("postal_code")
    public String postalCode;
    /**
     * countryCode is typed Object, so Gson keeps whatever JSON value arrives, such as a string or
     * a number, and readers must check its type.
     */
    @SerializedName("country_code")
    public Object countryCode;
    public String street;
    @SerializedName("administrative_area")
    public String administrativeArea;
    public String address2;
    public String address3;
    public String address1;
    public String name;
    @SerializedName("phone_number")
    public String phoneNumber;
    @SerializedName("sub_thoroughfare")
    public String subThoroughfare;

    public String getAdminArea() {
        return adminArea;
    }

    public String getStreet() {
        return street;
    }
}
