package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class UserWineStyleVintages implements java.io.Serializable {
    public long id;
    public float rating;
    public String note;
    @SerializedName("created_at")
    public String createdAt;
    public String vintage;

    public String getCreatedAt() {
        return createdAt;
    }

    public long getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public float getRating() {
        return rating;
    }

    public String getVintage() {
        return vintage;
    }
}
