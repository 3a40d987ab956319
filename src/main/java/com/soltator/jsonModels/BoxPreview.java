package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class BoxPreview {
    @SerializedName("merchant_id")
    public Long merchantId;
    public String items;
}
