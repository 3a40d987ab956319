package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.Location;

public class CompactVenue implements java.io.Serializable {

    public static class VenueCategory implements java.io.Serializable {
        public String name;
        public boolean primary;
    }

    /** The Foursquare venue id, the key Place.foursquare refers to. */
    public String id;
    public String name;
    public Location location;
    public java.util.List<VenueCategory> categories;
}
