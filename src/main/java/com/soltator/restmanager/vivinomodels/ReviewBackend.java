package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Review;
import com.google.gson.annotations.SerializedName;
import com.soltator.jsonModels.ActivityItemBase;

public class ReviewBackend extends Review {
    public UserBackend user;
    public ActivityItemBase activity;
    public VintageBackend vintage;
    @SerializedName("color_metadata")
    public Object[] colorMetadata;

    public Object[] getColorMetadata() {
        return colorMetadata;
    }
}
