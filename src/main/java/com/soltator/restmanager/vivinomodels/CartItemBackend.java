/*
 * One line of a cart: price and vintage, bottle count and subtotal, validity with its message,
 * other sizes, minimum count and a promo message. CartBackend.hasAtLeastOneValidItem reads the
 * valid flag of these lines.
 */
package com.soltator.restmanager.vivinomodels;

import java.util.List;

public class CartItemBackend implements java.io.Serializable {
    public PriceBackend price;
    public int bottle_count;
    public float subtotal_amount;
    public VintageBackend vintage;
    public boolean valid;
    public String seen_image;
    public List<CheckoutPriceBackend> other_sizes;
    public long id;
    public Long price_id;
    public String invalid_message;
    public Long seen_vintage_id;
    public String increment;
    public Long bottle_type_id;
    public int minimum_bottle_count;
    public String promo_message;
}
