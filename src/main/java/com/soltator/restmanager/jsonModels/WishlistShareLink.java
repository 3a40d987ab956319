package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

public class WishlistShareLink implements java.io.Serializable {
    public String error;
    @SerializedName("share_link")
    public String shareLink;

    public String getError() {
        return error;
    }

    public String getShareLink() {
        return shareLink;
    }
}
