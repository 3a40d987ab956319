package com.soltator.restmanager.vivinomodels;

public class PriceRange {
    public Range defaults;
    public PriceRange price_range;
    public String currency;
}
