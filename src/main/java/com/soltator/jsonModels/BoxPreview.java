package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * The proposed content of a club box: a merchant id and one item per chosen price.
 */
public class BoxPreview implements java.io.Serializable {
    @SerializedName("merchant_id")
    public Long merchantId;
    public java.util.ArrayList<IxdaTixItem> items;
}
