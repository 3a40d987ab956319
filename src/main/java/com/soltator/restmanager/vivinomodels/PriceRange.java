package com.soltator.restmanager.vivinomodels;

public class PriceRange implements java.io.Serializable {
    public Range defaults;
    public PriceRange price_range;
    public java.util.Currency currency;
}
