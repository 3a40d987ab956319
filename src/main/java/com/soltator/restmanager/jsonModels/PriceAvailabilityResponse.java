package com.soltator.restmanager.jsonModels;

import java.util.List;

public class PriceAvailabilityResponse {

    public static class Price {
    }

    public List<Long> vintages;
    public String b;
    public MarketBackend market;
}
