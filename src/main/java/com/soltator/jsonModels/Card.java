package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class Card implements java.io.Serializable {

    public static class Metadata implements java.io.Serializable {
    }

    @SerializedName("card_type")
    public String cardType;
    public float price;
    public String metadata;
    public String vintage;
    public String user_vintage;
}
