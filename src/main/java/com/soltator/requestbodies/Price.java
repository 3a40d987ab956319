package com.soltator.requestbodies;

import com.google.gson.annotations.SerializedName;

public class Price {
    public long id;
    public float amount;
    public String currency;
    public int discounted_from;
    public Object type;
    public String price_group_id;
    public String xms;
    public float bottles_ceiling;
    public Long bottle_type_id;
    public String local_location;
    public String bottle_quantity;
    public String expires_at;
    @SerializedName("location_id")
    public Long locationId;
    public String volume;
    public String created_at;

    public Price() {
    }

    public float getAmount() {
        return amount;
    }

    public String getBottle_quantity() {
        return bottle_quantity;
    }

    public Long getBottle_type_id() {
        return bottle_type_id;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExpires_at() {
        return expires_at;
    }

    public long getId() {
        return id;
    }

    public String getLocal_location() {
        return local_location;
    }

    public Long getLocationId() {
        return locationId;
    }

    public String getVolume() {
        return volume;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setBottle_quantity(String bottle_quantity) {
        this.bottle_quantity = bottle_quantity;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }

    public void setLocal_location(String local_location) {
        this.local_location = local_location;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
