package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Price;
import com.google.gson.annotations.SerializedName;

public class PriceBackend extends Price {
    public com.soltator.jsonModels.PlaceBackend location;
    /** The price before a discount (cart items); null without a discount. */
    @SerializedName(value = "discount_from_price", alternate = {"discounted_from"})
    public Float discount_from_price;
}
