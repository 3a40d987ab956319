package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

/**
 * Whether to show the subscription check box; Gson reads it from show_subscription_check_box.
 */
public class SubscriptionConfig implements java.io.Serializable {
    @SerializedName("show_subscription_check_box")
    public boolean showSubscriptionCheckBox;
}
