package com.soltator.requestbodies;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public class PutCartItem {
    public boolean valid;
    @SerializedName("item_count")
    public int itemCount;
    public VintageBackend vintage;
    public String currency;
    @SerializedName("discount_amount")
    public Float discountAmount;
    public Float subtotal;

    public PutCartItem() {
    }

    public String getCurrency() {
        return currency;
    }

    public Float getDiscountAmount() {
        return discountAmount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public Float getSubtotal() {
        return subtotal;
    }

    public VintageBackend getVintage() {
        return vintage;
    }

    public boolean isValid() {
        return valid;
    }
}
