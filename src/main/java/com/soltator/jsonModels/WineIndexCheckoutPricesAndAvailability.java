package com.soltator.jsonModels;

import java.util.List;

/**
 * Checkout prices and availability per merchant for each vintage, with the market they apply to.
 */
public class WineIndexCheckoutPricesAndAvailability implements java.io.Serializable {
    public List<MerchantCheckoutPricesAndAvailability> vintages;
    public com.soltator.restmanager.jsonModels.MarketBackend market;
}
