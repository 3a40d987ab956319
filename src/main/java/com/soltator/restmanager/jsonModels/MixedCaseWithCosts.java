package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MixedCaseWithCosts implements java.io.Serializable {
    public List<MixedContent> contents;
    public Float discount;
    @SerializedName("shipping_cost")
    public float shippingCost;
    @SerializedName("currency_code")
    public java.util.Currency currencyCode;
    @SerializedName("includes_tax")
    public boolean includesTax;
    @SerializedName("tax_total")
    public float taxTotal;
    @SerializedName("total_price")
    public float totalPrice;
    @SerializedName("tax_estimate")
    public boolean taxEstimate;

    public boolean isTaxEstimate() {
        return taxEstimate;
    }
}
