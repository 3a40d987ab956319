/*
 * Request body that changes an order's status and gives the cancellation type's id.
 */
package com.soltator.jsonModels;

public class PurchaseOrderCancelBody implements java.io.Serializable {
    public Status status;
    public long cancellation_type_id;
}
