package com.soltator.jsonModels;

import java.util.Date;

/**
 * A promotion page: its HTML, the offer (title, price, end), the product on offer (name, link,
 * bottles left), the merchant's country and the checkout price that buys it.
 */
public class Promo implements java.io.Serializable {
    public String html;
    public Offer offer;
    public Product product;
    public String country_code;
    public Checkout soltator_checkout;

    public static class Offer implements java.io.Serializable {
        public String title;
        public Date ends_at;
        public Price price;
    }

    public static class Price implements java.io.Serializable {
        public double price;
        public String currency_code;
    }

    public static class Product implements java.io.Serializable {
        public String name;
        public String url;
        public Inventory inventory;
    }

    public static class Inventory implements java.io.Serializable {
        public int count;
    }

    public static class Checkout implements java.io.Serializable {
        public long price_id;
        public long vintage_id;
    }
}
