package com.soltator.jsonModels;

import java.util.Date;

public class IxdaTixBox implements java.io.Serializable {
    public Long id;
    public BoxStatus status;
    public Date scheduledFor;
    public String purchaseOrderId;
    public boolean fromPreview;
}
