package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class BoxStatus implements java.io.Serializable {
    public static final String PREVIEW_ERROR = "PREVIEW_ERROR";
    public static final String READY = "READY";
    public static final String DELIVERED = "DELIVERED";
    public static final String SHIPPED = "SHIPPED";
    public static final String SCHEDULED = "SCHEDULED";
    public static final String SKIPPED = "SKIPPED";
    public static final String ISSUE_GENERATION = "ISSUE_GENERATION";
    public static final String BUILDING = "BUILDING";
    @SerializedName("tracking_name")
    public String trackingName;

    public String getTrackingName() {
        return trackingName;
    }
}
