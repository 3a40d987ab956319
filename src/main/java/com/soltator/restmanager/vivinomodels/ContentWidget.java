package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

public class ContentWidget implements java.io.Serializable {

    public static class CampaignType implements java.io.Serializable {
    }


    public static class Item implements java.io.Serializable {
    }

    public Object type;
    public long id;
    public String title;
    public String page;
    public String priority;
    public String slug;
    public String items;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("wine_buy_able")
    public String wineBuyAble;

    public String getImageUrl() {
        return imageUrl;
    }
}
