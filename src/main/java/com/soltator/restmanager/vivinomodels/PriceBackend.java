package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

public class PriceBackend {
    public Location location;
    @SerializedName("location_id")
    public Long locationId;

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }
}
