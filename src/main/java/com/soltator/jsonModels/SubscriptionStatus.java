package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class SubscriptionStatus implements java.io.Serializable {
    public static final String ISSUE_PAYMENT = "ISSUE_PAYMENT";
    public static final String ISSUE_SHIPPING = "ISSUE_SHIPPING";
    public static final String ACTIVE = "ACTIVE";
    public static final String INACTIVE = "INACTIVE";
    @SerializedName("tracking_name")
    public String trackingName;

    public String getTrackingName() {
        return trackingName;
    }
}
