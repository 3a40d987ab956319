package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class Announcement implements java.io.Serializable {
    public String image;
    public String title;
    public String text;
    @SerializedName("url_text")
    public String urlText;
}
