package com.soltator.jsonModels;

import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import java.util.List;

/**
 * Checkout offers: overall availability, the market, and each merchant together with its prices.
 */
public class MerchantCheckoutPricesAndAvailability implements java.io.Serializable {
    public PriceAvailabilityBackend availability;
    public com.soltator.restmanager.jsonModels.MarketBackend market;
    public List<MerchantWithCheckoutPrices> merchants_with_prices;
}
