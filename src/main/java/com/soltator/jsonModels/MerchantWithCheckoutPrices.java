package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.MerchantBackend;
import java.util.List;

/**
 * One merchant's offer: the merchant, its checkout prices, bottle type id, amount, discount from
 * price, deal text, currency and message.
 */
public class MerchantWithCheckoutPrices implements java.io.Serializable {
    public MerchantBackend merchant;
    public List<com.soltator.restmanager.vivinomodels.CheckoutPriceBackend> prices;
    public Long bottle_type_id;
    public float discount_from_price;
    public float amount;
    public String deal;
    public String currency;
    public String message;
}
