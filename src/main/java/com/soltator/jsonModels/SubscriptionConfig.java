package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

public class SubscriptionConfig {
    @SerializedName("show_subscription_check_box")
    public boolean showSubscriptionCheckBox;
}
