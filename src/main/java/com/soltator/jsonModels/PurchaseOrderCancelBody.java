package com.soltator.jsonModels;

public class PurchaseOrderCancelBody implements java.io.Serializable {
    public String status;
    public Long cancellation_type_id;
}
