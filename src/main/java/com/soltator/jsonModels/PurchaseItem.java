/*
 * One line of a purchase order: the vintage and its image, the bottle count, unit price, unit
 * count and total amount, and the shop listing whose price it was bought at.
 */
package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public class PurchaseItem implements java.io.Serializable {
    public com.soltator.restmanager.vivinomodels.WineImageBackend image;
    public VintageBackend vintage;
    /**
     * Gson reads the JSON key bottle_count into this field; without the annotation the key would
     * not match and the count would stay 0.
     */
    @SerializedName("bottle_count")
    public int bottleCount;
    public java.math.BigDecimal total_amount;
    public java.math.BigDecimal unit_price;
    public int unit_count;
    public PriceListing price_listing;

    /** The shop listing the item was bought from: its price, with the bottle size. */
    public static class PriceListing implements java.io.Serializable {
        public com.soltator.restmanager.vivinomodels.PriceBackend price;

        public com.soltator.restmanager.vivinomodels.PriceBackend getPrice() {
            return price;
        }
    }
}
