package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Review;
import com.google.gson.annotations.SerializedName;
import com.soltator.jsonModels.ActivityItemBase;

public class ReviewBackend extends Review {
    public UserBackend user;
    public ActivityItemBase activity;
    public VintageBackend vintage;
    /** The flavour words the note mentions, as the JSON array of matches the server keeps. */
    @SerializedName("color_metadata")
    public String colorMetadata;

    public String getColorMetadata() {
        return colorMetadata;
    }
}
