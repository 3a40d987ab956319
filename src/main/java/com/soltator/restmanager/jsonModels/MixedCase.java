package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MixedCase implements java.io.Serializable {
    @SerializedName("total_price")
    public float totalPrice;
    public List<MixedContent> contents;
    @SerializedName("qualify_free_shipping")
    public boolean qualifyFreeShipping;
    @SerializedName("merchant_id")
    public Long merchantId;
    @SerializedName("average_rating")
    public float averageRating;
}
