package com.soltator.restmanager.vivinomodels;

public class WineImageBackend {
    public ImageVariations variations;
    public String location;

    public String getLocation() {
        return location;
    }
}
