package com.soltator.restmanager.vivinomodels;

import java.util.List;

public class CheckoutPriceBackend {
    public String url;
    public long id;
    public float amount;
    public String currency;
    public Long bottle_type_id;
    public String deal;
    public int inventory_bottles_count;
    public int bottles_sold_count;
    public float discount_from_price;
    public Long vintage_id;
    public String message;
    public List<Object> prices;
    public String merchant;
}
