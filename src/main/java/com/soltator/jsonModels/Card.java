package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.Date;

import on.BandType;

/** One super card of the market: what kind of card it is, its wine and what the card says about it. */
public class Card implements java.io.Serializable {

    /** Why the card shows this wine; only the fields of its card type are set. */
    public static class Metadata implements java.io.Serializable {
        public CheckoutPriceBackend checkout_price;
        public TopList toplist;
        @SerializedName("toplist_rank")
        public Integer toplistRank;
        public UserWineStyle user_wine_style;
        public WineStyle wine_style;
        public Date wishlisted_at;
    }

    @SerializedName("card_type")
    public BandType cardType;
    public PriceAvailabilityResponse price;
    public Metadata metadata;
    public VintageBackend vintage;
    public UserVintageBackend user_vintage;
}
