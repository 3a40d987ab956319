/*
 * One explore match: a vintage paired with its price entry.
 */
package com.soltator.restmanager.vivinomodels;

public class MatchBackend implements java.io.Serializable {
    public VintageBackend vintage;
    public com.soltator.restmanager.jsonModels.PriceAvailabilityResponse.Price price;
}
