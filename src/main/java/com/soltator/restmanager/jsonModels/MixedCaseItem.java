/*
 * One wine of a mixed case: its vintage, its price entry and the id of that price.
 */
package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;

public class MixedCaseItem implements java.io.Serializable {
    public PriceAvailabilityResponse.Price price;
    public VintageBackend vintage;
    public Long price_id;
}
