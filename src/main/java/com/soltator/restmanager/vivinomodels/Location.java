package com.soltator.restmanager.vivinomodels;

/**
 * A geographic point: latitude and longitude, as a place or venue carries it (lat, lng and the
 * street address) or as the map picker moves to it.
 */
public class Location implements java.io.Serializable {
    public double latitude;
    public double longitude;
    public Double lat;
    public Double lng;
    public String address;
    public String country;
    public int index;

    public Location() {
    }

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.lat = latitude;
        this.lng = longitude;
    }

    public double getLatitude() {
        return lat != null ? lat : latitude;
    }

    public double getLongitude() {
        return lng != null ? lng : longitude;
    }
}
