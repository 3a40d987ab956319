/*
 * A place's references in Foursquare and in Google Places, one string each.
 */
package com.soltator.jsonModels;

public class PlaceReferences implements java.io.Serializable {
    public String foursquare;
    public String google_places;
}
