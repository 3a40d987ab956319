package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

public class UserVintageUnifiedBackend implements java.io.Serializable {
    public ReviewBackend review;
    public VintageBackend vintage;
    public com.soltator.databasemanager.vivinomodels.User user;
    public WineImageBackend image;
    public PriceBackend price;
    public com.soltator.jsonModels.PlaceBackend scan_location;
    public com.soltator.databasemanager.vivinomodels.Corrections corrections;
    public com.soltator.databasemanager.vivinomodels.DrinkingWindow drinking_window;
    public LabelScanBackend label_scan;
    public String deleted_at;
    public Long label_id;
    @SerializedName("user_backend")
    public UserBackend userBackend;
    @SerializedName("activity_id")
    public Long activityId;
    @SerializedName("user_context")
    public com.soltator.databasemanager.vivinomodels.UserContext userContext;
    public com.soltator.databasemanager.vivinomodels.ActivityStatistics statistics;
    @SerializedName("price_availability_backend")
    public com.soltator.restmanager.jsonModels.PriceAvailabilityBackend priceAvailabilityBackend;
    public java.util.Currency currency;
    public long id;
    @SerializedName("review_rating")
    public float reviewRating;
    @SerializedName("review_date")
    public String reviewDate;
    @SerializedName("user_image")
    public String userImage;
    public String updated_at;
    public Long local_label_id;

    public long getId() {
        return id;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public float getReviewRating() {
        return reviewRating;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setLocal_label_id(Long local_label_id) {
        this.local_label_id = local_label_id;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
