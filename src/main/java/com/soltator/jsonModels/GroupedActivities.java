package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A feed group: the story at its head and the activity items under it.
 */
public class GroupedActivities implements java.io.Serializable {
    public ActivityItemBase story;
    @SerializedName("activity_items")
    public List<ActivityItem> activityItems;
}
