package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TopStory implements java.io.Serializable {

    public static class Type implements java.io.Serializable {
    }

    @SerializedName("activity_items")
    public List<ActivityItem> activityItems;
    public String type;
}
