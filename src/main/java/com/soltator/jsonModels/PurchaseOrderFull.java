package com.soltator.jsonModels;

/**
 * A purchase order with its payment confirmation URL: id, items, tax and coupon sums, currency,
 * shipping, status and tokens. Unlike PurchaseOrder it has no merchant, billing, extras or item
 * and shipping totals.
 */
public class PurchaseOrderFull implements java.io.Serializable {
    public String id;
    public boolean items_tax_included;
    public java.math.BigDecimal coupon_discount_sum;
    public java.math.BigDecimal coupon_discount_tax;
    public java.math.BigDecimal items_tax_sum;
    public java.math.BigDecimal shipping_tax;
    public java.util.List<PurchaseItem> items;
    public java.util.Currency currency_code;
    public PurchaseOrderTokens tokens;
    public java.util.Date created_at;
    public Shipping shipping;
    public boolean can_update_shipping_address;
    public Status status;
    public String pay_confirm_url;
}
