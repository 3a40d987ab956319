package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Price;
import com.google.gson.annotations.SerializedName;

public class PriceBackend extends Price {
    public com.soltator.jsonModels.PlaceBackend location;
    /** The price before a discount (cart items); null without a discount. */
    @SerializedName(value = "discount_from_price", alternate = {"discounted_from"})
    public Float discount_from_price;
    /** Excise addresses shown with a cart item's price at checkout; null when not given. */
    public String importer_address;
    public String producer_address;
}
