package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;
import com.soltator.jsonModels.ActivityItemBase;

public class ReviewBackend {
    public UserBackend user;
    public ActivityItemBase activity;
    public String vintage;
    public String note;
    public float rating;
    public long id;
    @SerializedName("user_id")
    public Long userId;
    public String created_at;
    @SerializedName("color_metadata")
    public Object[] colorMetadata;
    public String language;
    public Long user_vintage_id;
    public Long local_id;

    public Object[] getColorMetadata() {
        return colorMetadata;
    }

    public String getCreated_at() {
        return created_at;
    }

    public long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getNote() {
        return note;
    }

    public float getRating() {
        return rating;
    }

    public Long getUserId() {
        return userId;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setUser_vintage_id(Long user_vintage_id) {
        this.user_vintage_id = user_vintage_id;
    }
}
