package com.soltator.restmanager.vivinomodels;

import com.soltator.restmanager.jsonModels.Address;

public class PickupLocation implements java.io.Serializable {
    public long id;
    public String hours;
    public float latitude;
    public float longitude;
    public String location;
    public String name;
    public Address address;
}
