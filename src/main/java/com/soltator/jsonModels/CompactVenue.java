package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.Location;

public class CompactVenue {

    public static class VenueCategory {
    }

    public Location location;
    public long id;
}
