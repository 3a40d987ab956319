package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/** A shipping option of a carrier for a cart. */
public class CarrierService implements Serializable {
    public String carrierServiceSystemId;
    public String carrierDisplayName;
    public String service_type;
    public BigDecimal icePackOptionAmount;
    public Date promisedDeliveryDateFrom;
    public Date promisedDeliveryDateTo;
    public CartTotal cart_total;
}
