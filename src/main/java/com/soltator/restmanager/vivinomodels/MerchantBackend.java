package com.soltator.restmanager.vivinomodels;

public class MerchantBackend {
    public boolean hidden;
    public WineImageBackend image;
    public String shipping_options;
    public String tos_url;
    public String name;
    public long id;
    public String copy;
    public String description;
    public float status;
    public String country;
    public String state;
    public String shipping_estimate;

    public String getCopy() {
        return copy;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShipping_estimate() {
        return shipping_estimate;
    }

    public String getState() {
        return state;
    }

    public float getStatus() {
        return status;
    }
}
