package com.soltator.jsonModels;

import com.soltator.restmanager.jsonModels.Address;

public class Shipping {
    public Address address;
}
