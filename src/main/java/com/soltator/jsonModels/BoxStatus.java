package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * Where a wine club box is: being built, ready, scheduled, shipped, delivered, skipped, or failed. The tracking name is how analytics names the status.
 */
public enum BoxStatus {
    @SerializedName("building")
    BUILDING("Building"),
    @SerializedName("preview_error")
    PREVIEW_ERROR("Preview Error"),
    @SerializedName("ready")
    READY("Ready"),
    @SerializedName("scheduled")
    SCHEDULED("Scheduled"),
    @SerializedName("shipped")
    SHIPPED("Shipped"),
    @SerializedName("delivered")
    DELIVERED("Delivered"),
    @SerializedName("skipped")
    SKIPPED("Skipped"),
    @SerializedName("issue_generation")
    ISSUE_GENERATION("Issue Generation");

    private final String trackingName;

    BoxStatus(String trackingName) {
        this.trackingName = trackingName;
    }

    public String getTrackingName() {
        return trackingName;
    }
}
