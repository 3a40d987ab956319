package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A club box as the server reports it: id, status, scheduled date, purchase order id, and whether
 * it came from a preview.
 */
public class IxdaTixBox implements java.io.Serializable {
    public Long id;
    public BoxStatus status;
    @SerializedName("scheduled_for")
    public Date scheduledFor;
    @SerializedName("purchase_order_id")
    public String purchaseOrderId;
    @SerializedName("from_preview")
    public boolean fromPreview;
}
