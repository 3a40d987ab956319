package com.soltator.jsonModels.address;

public class ValidShippingLocations {
    public String country;
    public String state;
}
