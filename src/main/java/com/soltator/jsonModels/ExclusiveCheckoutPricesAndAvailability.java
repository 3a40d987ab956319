package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import java.util.ArrayList;

/**
 * A response that holds a list of exclusive checkout prices.
 */
public class ExclusiveCheckoutPricesAndAvailability implements java.io.Serializable {
    public ArrayList<CheckoutPriceBackend> prices;
}
