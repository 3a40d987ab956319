package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

/** The link to a user's wishlist; error carries the code of a refusal (empty when none). */
public class WishlistShareLink implements java.io.Serializable {
    public Error error;
    @SerializedName("share_link")
    public String shareLink;

    public Error getError() {
        return error;
    }

    public String getShareLink() {
        return shareLink;
    }
}
