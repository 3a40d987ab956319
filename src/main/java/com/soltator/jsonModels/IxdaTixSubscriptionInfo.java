package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * The full state of a subscription: status, previous and next box, the selected option, the
 * payment method, and the shipping and billing addresses as field maps.
 */
public class IxdaTixSubscriptionInfo implements java.io.Serializable {
    public SubscriptionStatus status;
    @SerializedName("box_previous")
    public IxdaTixBox boxPrevious;
    @SerializedName("box_next")
    public IxdaTixBox boxNext;
    /**
     * Declared as a HashMap, unlike the billing address, so Gson builds a HashMap for this field.
     */
    @SerializedName("shipping_address")
    public java.util.HashMap<String, String> shippingAddress;
    @SerializedName("selected_option")
    public IxdaTixOptions selectedOption;
    public IxdaTixPayment payment;
    @SerializedName("billing_address")
    public Map<String, String> billingAddress;
    public long id;
}
