package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * A merchant's ice pack offer: whether ice packs are free, paid or not offered, and the price
 * tiers by bottle count.
 */
public class IcePacksBackend implements java.io.Serializable {
    public Support support;
    public List<Price> prices;

    /** How a merchant offers ice packs. */
    public enum Support {
        @SerializedName("none")
        NONE,
        @SerializedName("free")
        FREE,
        @SerializedName("paid")
        PAID
    }

    /** One price tier: the price for carts of up to bottles_ceiling bottles. */
    public static class Price implements java.io.Serializable {
        public int bottles_ceiling;
        public BigDecimal amount;
    }
}
