package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * A user's entry for a vintage: its id, rating, note, creation time and the vintage, each read
 * through a getter. The rating is a boxed Float, so a missing rating reads as null, and Gson fills
 * createdAt from created_at.
 */
public class UserWineStyleVintages implements java.io.Serializable {
    public long id;
    public Float rating;
    public String note;
    @SerializedName("created_at")
    public java.util.Date createdAt;
    public com.soltator.restmanager.vivinomodels.VintageBackend vintage;

    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    public long getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public Float getRating() {
        return rating;
    }

    public com.soltator.restmanager.vivinomodels.VintageBackend getVintage() {
        return vintage;
    }
}
