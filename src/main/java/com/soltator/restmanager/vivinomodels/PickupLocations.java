package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The pickup points a carrier offers near an address. */
public class PickupLocations implements java.io.Serializable {
    @SerializedName("pickup_locations")
    public List<PickupLocation> pickupLocations;
}
