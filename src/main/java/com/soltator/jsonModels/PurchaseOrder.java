package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.MerchantBackend;
import java.util.List;

public class PurchaseOrder implements java.io.Serializable {
    public String id;
    public List<PurchaseItem> items;
    public java.util.Date created_at;
    public Status status;
    public Integer cancellation_type_id;
    public MerchantBackend merchant;
    public Shipping shipping;
    public String currency_code;
    public String items_tax_included;
    public Float items_total_sum;
    public String items_tax_sum;
    public float shipping_tax;
    public float coupon_discount_tax;
    public boolean shipping_tax_included;
    public String items_shipping_sum;
    public String coupon_discount_sum;
    public int order_discount;
    public String order_type;
    public float items_units_sum;
    public PurchaseOrderTokens tokens;
}
