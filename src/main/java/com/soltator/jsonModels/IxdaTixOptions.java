package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.PriceBackend;

/**
 * One subscription option: bottle count, price and average price, a discount given as an amount or
 * a percentage, shipping cost, currency, send interval, position, radius and sampling.
 */
public class IxdaTixOptions implements java.io.Serializable {
    @SerializedName("discount_amount")
    public java.math.BigDecimal discountAmount;
    /**
     * Boxed, so it is null when the JSON has no percentage.
     */
    @SerializedName("discount_percentage")
    public Integer discountPercentage;
    @SerializedName("shipping_cost")
    public java.math.BigDecimal shippingCost;
    /**
     * Gson's built-in adapter reads a currency code string into a Currency.
     */
    @SerializedName("currency_code")
    public java.util.Currency currencyCode;
    @SerializedName("bottle_count")
    public int bottleCount;
    public java.math.BigDecimal price;
    @SerializedName("average_price")
    public double averagePrice;
    @SerializedName("send_box_interval")
    public String sendBoxInterval;
    public int position;
    public String radius;
    public String sampling;
}
