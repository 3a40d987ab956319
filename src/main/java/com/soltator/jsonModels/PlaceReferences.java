package com.soltator.jsonModels;

public class PlaceReferences {
    public String foursquare;
}
