package com.soltator.jsonModels;

import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import java.util.List;

public class MerchantCheckoutPricesAndAvailability {
    public PriceAvailabilityBackend availability;
    public String market;
    public List<MerchantWithCheckoutPrices> merchants_with_prices;
}
