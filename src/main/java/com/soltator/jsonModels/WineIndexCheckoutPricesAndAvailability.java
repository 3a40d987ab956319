package com.soltator.jsonModels;

import java.util.List;

public class WineIndexCheckoutPricesAndAvailability {
    public List<MerchantCheckoutPricesAndAvailability> vintages;
    public String market;
}
