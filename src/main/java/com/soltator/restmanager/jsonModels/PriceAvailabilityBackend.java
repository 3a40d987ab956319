package com.soltator.restmanager.jsonModels;

/** One vintage's entry of a price availability response. */
public class PriceAvailabilityBackend implements java.io.Serializable {
    public MyVintage vintage;
    public PriceAvailabilityResponse.Price price;
    public PriceAvailabilityResponse.Median median;

    /** The vintage an entry is for: its id and year. */
    public static class MyVintage implements java.io.Serializable {
        public Long id;
        public String year;
    }
}
