package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

/** A mixed case with what it costs: shipping, tax and discount. */
public class MixedCaseWithCosts extends MixedCase {
    public Float discount;
    @SerializedName("shipping_cost")
    public float shippingCost;
    @SerializedName("currency_code")
    public java.util.Currency currencyCode;
    @SerializedName("includes_tax")
    public boolean includesTax;
    @SerializedName("tax_total")
    public float taxTotal;
    @SerializedName("tax_estimate")
    public boolean taxEstimate;
    @SerializedName("bottle_count")
    public int bottleCount;
    /** The other option's label; the engagement card shows its first character. */
    public String alternative;

    public boolean isTaxEstimate() {
        return taxEstimate;
    }
}
