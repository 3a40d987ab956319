package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * State of a wine club subscription, including payment or shipping issues. The tracking name is how analytics names the status.
 */
public enum SubscriptionStatus {
    @SerializedName("active")
    ACTIVE("Active"),
    @SerializedName("inactive")
    INACTIVE("Inactive"),
    @SerializedName("issue_payment")
    ISSUE_PAYMENT("Issue Payment"),
    @SerializedName("issue_shipping")
    ISSUE_SHIPPING("Issue Shipping");

    private final String trackingName;

    SubscriptionStatus(String trackingName) {
        this.trackingName = trackingName;
    }

    public String getTrackingName() {
        return trackingName;
    }
}
