package com.soltator.jsonModels;

public class PurchaseOrderFull implements java.io.Serializable {
    public String id;
    public String items_tax_included;
    public int coupon_discount_sum;
    public float coupon_discount_tax;
    public float items_tax_sum;
    public float shipping_tax;
    public java.util.List<PurchaseItem> items;
    public String currency_code;
    public PurchaseOrderTokens tokens;
    public java.util.Date created_at;
    public Shipping shipping;
    public boolean can_update_shipping_address;
    public Status status;
}
