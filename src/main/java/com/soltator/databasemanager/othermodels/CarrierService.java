package com.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/** A shipping option of a carrier for a cart (JSON names as the cart's own, e.g. carrier_service_system_id). */
public class CarrierService implements Serializable {
    @SerializedName("carrier_service_system_id")
    public String carrierServiceSystemId;
    @SerializedName("carrier_display_name")
    public String carrierDisplayName;
    public String service_type;
    @SerializedName("ice_pack_option_amount")
    public BigDecimal icePackOptionAmount;
    @SerializedName("promised_delivery_date_from")
    public Date promisedDeliveryDateFrom;
    @SerializedName("promised_delivery_date_to")
    public Date promisedDeliveryDateTo;
    public CartTotal cart_total;
}
