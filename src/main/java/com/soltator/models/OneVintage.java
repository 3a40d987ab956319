package com.soltator.models;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

/** One vintage shown in a chapter with its price; its details are loaded once (callComplete). */
public class OneVintage extends ChapterContentItemBase {
    /** The vintage the chapter names; the card loads it (vintage) when it is first shown. */
    @com.google.gson.annotations.SerializedName("vintage_id") public Long vintageId;
    public VintageBackend vintage;
    public CheckoutPriceBackend checkoutPrice;
    public PriceAvailabilityType priceAvailabilityType;
    public transient boolean callComplete;
}
