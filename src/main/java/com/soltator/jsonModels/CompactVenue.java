package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.Location;

public class CompactVenue implements java.io.Serializable {

    public static class VenueCategory implements java.io.Serializable {
    }

    public Location location;
    public long id;
}
