package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.Location;

public class PlaceBackend implements java.io.Serializable {
    public Location location;
    public float latitude;
    public float longitude;
    public PlaceReferences references;
    public Object statistics;
    public String local_id;
    public long id;
    public String name;
    public String website;
    public float lat;
    public float lng;
    public String foursquare;
    public String google_places;
    public int vintages_count;
    public int bought_vintages_count;
    public int user_vintages_count;
    public String online;

    public long getId() {
        return id;
    }

    public String getLocal_id() {
        return local_id;
    }

    public void setBought_vintages_count(int bought_vintages_count) {
        this.bought_vintages_count = bought_vintages_count;
    }

    public void setFoursquare(String foursquare) {
        this.foursquare = foursquare;
    }

    public void setGoogle_places(String google_places) {
        this.google_places = google_places;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setUser_vintages_count(int user_vintages_count) {
        this.user_vintages_count = user_vintages_count;
    }

    public void setVintages_count(int vintages_count) {
        this.vintages_count = vintages_count;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
