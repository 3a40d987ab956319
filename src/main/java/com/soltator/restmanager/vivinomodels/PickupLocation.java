package com.soltator.restmanager.vivinomodels;

import com.soltator.restmanager.jsonModels.Address;

public class PickupLocation implements java.io.Serializable {
    public long id;
    public String hours;
    public float latitude;
    public float longitude;
    public String location;
    public String name;
    /** Link that shows the location on a map. */
    public String map;
    public Address address;
}
