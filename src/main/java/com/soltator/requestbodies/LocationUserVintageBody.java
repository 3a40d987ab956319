package com.soltator.requestbodies;

import com.soltator.databasemanager.vivinomodels.Place;

/** Sets where a user vintage was had. */
public class LocationUserVintageBody implements java.io.Serializable {
    public Place place;

    public LocationUserVintageBody(Place place) {
        this.place = place;
    }
}
