package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class Card {

    public static class Metadata {
    }

    @SerializedName("card_type")
    public String cardType;
    public float price;
    public String metadata;
    public String vintage;
    public String user_vintage;
}
