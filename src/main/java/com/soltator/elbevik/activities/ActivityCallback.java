package com.soltator.elbevik.activities;

import app.checkout4.ClubDiscountHelper;

/**
 * Listener for the subscription load started in onCreate; it holds a strong reference to the
 * activity.
 */
public final class ActivityCallback implements ClubDiscountHelper.DiscountListener {

    public final IxdaTixSubscriptionManagementActivity2 activity;

    public ActivityCallback(IxdaTixSubscriptionManagementActivity2 activity) {
        this.activity = activity;
    }
}
