/*
 * Builds the request body for a new place through two factories that differ in type and in which
 * fields they fill. Each factory leaves the external reference fields unset, so callers assign
 * them directly.
 */
package com.soltator.requestbodies;

/**
 * A new place: a location with coordinates, category, address and country, or an online shop;
 * optionally tied to an external directory entry.
 */
public class AddPlaceBody implements java.io.Serializable {
    public String type;
    public Double lat;
    public Double lng;
    public String category;
    public String address;
    public String country_code;
    public String website;
    public String name;
    public String external_reference_type;
    public String external_reference_id;

    public static AddPlaceBody newLocation(Double lat, Double lng, String category, String address, String countryCode, String website, String name) {
        AddPlaceBody body = new AddPlaceBody();
        // type holds the enum constant's name, so the value sent is the lowercase text location or
        // onlineshop.
        body.type = Type.location.name();
        body.lat = lat;
        body.lng = lng;
        body.category = category;
        body.address = address;
        body.country_code = countryCode;
        body.website = website;
        body.name = name;
        return body;
    }

    /**
     * An online shop leaves address and country_code null and carries only coordinates, category,
     * website and name.
     */
    public static AddPlaceBody newOnlineShop(Double lat, Double lng, String category, String website, String name) {
        AddPlaceBody body = new AddPlaceBody();
        body.type = Type.onlineshop.name();
        body.lat = lat;
        body.lng = lng;
        body.category = category;
        body.website = website;
        body.name = name;
        return body;
    }

    /** Kinds of places. */
    public enum Type {
        location,
        onlineshop
    }
}
