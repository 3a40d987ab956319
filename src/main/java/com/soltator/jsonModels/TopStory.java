package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.List;

/**
 * A top story of the feed: what kind it is, its title and rating, the activities it gathers,
 * the friends who rated, and the link it jumps to.
 */
public class TopStory implements java.io.Serializable, app.adapters.MultiTypeAdapter.Item {
    public Type type;
    public String title;
    public Float rating;
    @SerializedName("jump_val")
    public String jumpVal;
    @SerializedName("friend_ratings")
    public List<UserBackend> friendRatings;
    @SerializedName("activity_items")
    public List<ActivityItem> activityItems;

    /** Kinds of top stories. */
    public enum Type {
        @SerializedName("amazing_wine")
        AMAZING_WINE,
        @SerializedName("celebrate_user")
        CELEBRATE_USER,
        @SerializedName("popular_review")
        POPULAR_REVIEW,
        @SerializedName("rated_same_wine")
        RATED_SAME_WINE,
        @SerializedName("crazy")
        CRAZY
    }

    /**
     * Stable id of the story in the feed's list: its first activity's id, or, for a story without
     * activities, one made from its type and title.
     */
    @Override
    public long getItemId() {
        if (activityItems != null && !activityItems.isEmpty() && activityItems.get(0) != null) {
            return activityItems.get(0).id;
        }
        return java.util.Objects.hash(type, title);
    }
}
