package com.soltator.retrofit;

import com.google.gson.annotations.SerializedName;

public class FourSquareAdapter {
    public static final String categories = "categories";

    public static class FourSquareRestInterface {
    }

    public static final String instance = "instance";
    @SerializedName("rest_interface")
    public String restInterface;
}
