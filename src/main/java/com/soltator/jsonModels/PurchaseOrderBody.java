package com.soltator.jsonModels;

public class PurchaseOrderBody {
    public String shipping_instructions;
    public String shipping;
    public Object payment;
    public String coupon_code;
    public String seen_total;
    public String pay_confirm_url;
}
