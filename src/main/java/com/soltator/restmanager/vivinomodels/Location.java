package com.soltator.restmanager.vivinomodels;

public class Location {
    public int index;
    public float latitude;
    public float longitude;
    public String location;
    public String time;
    public String accuracy;
    public String section;

    public String getAccuracy() {
        return accuracy;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getSection() {
        return section;
    }

    public String getTime() {
        return time;
    }
}
