package com.soltator.jsonModels;

public class PurchaseOrderCancelBody {
    public String status;
    public Long cancellation_type_id;
}
