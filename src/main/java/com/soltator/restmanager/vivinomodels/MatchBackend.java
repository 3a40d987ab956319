package com.soltator.restmanager.vivinomodels;

public class MatchBackend {
    public VintageBackend vintage;
    public com.soltator.restmanager.jsonModels.PriceAvailabilityResponse.Price price;
}
