/*
 * The price of a cart line for one bottle size: the bottle count with its minimum and increment,
 * the price per bottle and per liter, the subtotal, whether tax is included, a promo message and
 * the checkout prices of other sizes. Gson maps each snake_case JSON key onto the camelCase field
 * below it.
 */
package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import java.util.List;

public class Subtotal implements java.io.Serializable {
    @SerializedName("bottle_type_id")
    public Long bottleTypeId;
    @SerializedName("other_sizes")
    public List<CheckoutPriceBackend> otherSizes;
    @SerializedName("requested_price_id")
    public Long requestedPriceId;
    @SerializedName("bottle_count")
    public int bottleCount;
    @SerializedName("minimum_bottle_count")
    public int minimumBottleCount;
    public int increment;
    /**
     * Boxed, so a missing price per bottle stays null instead of 0.
     */
    @SerializedName("price_per_bottle")
    public Double pricePerBottle;
    public String currency;
    @SerializedName("price_per_liter")
    public Float pricePerLiter;
    @SerializedName("promo_message")
    public String promoMessage;
    @SerializedName("price_includes_tax")
    public boolean priceIncludesTax;
    @SerializedName("subtotal_amount")
    public Float subtotalAmount;
}
