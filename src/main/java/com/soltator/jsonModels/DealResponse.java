package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;

/**
 * A deal: the checkout price that is offered and the vintage it applies to.
 */
public class DealResponse implements java.io.Serializable {
    public com.soltator.restmanager.vivinomodels.CheckoutPriceBackend price;
    public VintageBackend vintage;
}
