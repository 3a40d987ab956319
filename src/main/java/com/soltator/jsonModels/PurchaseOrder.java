/*
 * A purchase order as the server returns it: its items, merchant, shipping, billing, extras and
 * status, with the money amounts as BigDecimal sums, taxes and discounts in the order's currency.
 * The tokens allow status changes such as cancelling. The two tax_included flags go with the item
 * and shipping sums.
 */
package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.MerchantBackend;
import java.util.List;

public class PurchaseOrder implements java.io.Serializable {
    public String id;
    public List<PurchaseItem> items;
    public java.util.Date created_at;
    public Status status;
    /**
     * Integer rather than int, so an order with no cancellation type reads as null instead of 0.
     */
    public Integer cancellation_type_id;
    public MerchantBackend merchant;
    public Shipping shipping;
    public java.util.Currency currency_code;
    public boolean items_tax_included;
    public java.math.BigDecimal items_total_sum;
    public java.math.BigDecimal items_tax_sum;
    public java.math.BigDecimal shipping_tax;
    public java.math.BigDecimal coupon_discount_tax;
    public boolean shipping_tax_included;
    public java.math.BigDecimal items_shipping_sum;
    public java.math.BigDecimal coupon_discount_sum;
    public java.math.BigDecimal order_discount;
    public String order_type;
    public float items_units_sum;
    public PurchaseOrderTokens tokens;
    public boolean can_update_shipping_address;
    public com.soltator.restmanager.vivinomodels.PickupLocation pickup_location_details;
    public Billing billing;
    public List<Extra> extras;
}
