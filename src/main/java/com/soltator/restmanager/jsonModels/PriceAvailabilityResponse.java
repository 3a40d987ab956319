package com.soltator.restmanager.jsonModels;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;

import java.util.Currency;
import java.util.HashMap;

/**
 * Prices and availability of a batch of vintages in one market: per vintage id, the market price
 * and the median price of comparable wines.
 */
public class PriceAvailabilityResponse implements java.io.Serializable {
    public HashMap<Long, PriceAvailabilityBackend> vintages;
    public MarketBackend market;

    /** A vintage's price in the market; discounted_from is the price before a discount. */
    public static class Price implements java.io.Serializable {
        public Long id;
        public float amount;
        public float discounted_from;
        public float discount_percent;
        public PriceAvailabilityType type;
        public Currency currency;
        public String price_group_id;
        public String xms;
    }

    /** The median price of comparable wines, and what it is the median of. */
    public static class Median implements java.io.Serializable {
        public float amount;
        public String type;
    }
}
