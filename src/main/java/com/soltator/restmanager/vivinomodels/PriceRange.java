/*
 * Two integer ranges, defaults and price_range, with the currency they share.
 */
package com.soltator.restmanager.vivinomodels;

public class PriceRange implements java.io.Serializable {
    public Range defaults;
    public Range price_range;
    public java.util.Currency currency;
}
