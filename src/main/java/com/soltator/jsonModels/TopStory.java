package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TopStory {

    public static class Type {
    }

    @SerializedName("activity_items")
    public List<ActivityItem> activityItems;
    public String type;
}
