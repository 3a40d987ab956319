package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * A subscription: its own id, the id of its IxdaTix and its status.
 */
public class IxdaTixSubscription implements java.io.Serializable {
    @SerializedName("ixda_tix_id")
    public Long ixdaTixId;
    public long id;
    public SubscriptionStatus status;
}
