package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.othermodels.CheckoutPrice;

/**
 * A merchant's checkout price as the backend sends it: the stored price plus the shop link, the
 * stock and sales counts, and a message about the offer.
 */
public class CheckoutPriceBackend extends CheckoutPrice {
    public String url;
    public int inventory_bottles_count;
    public int bottles_sold_count;
    public String message;
}
