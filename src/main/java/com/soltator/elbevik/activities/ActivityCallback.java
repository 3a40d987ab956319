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

    /**
     * Reported from the loading thread: the screen closes on the UI thread and the main activity
     * opens, as for a club without subscription info.
     */
    @Override
    public void onError(com.soltator.restmanager.jsonModels.Error error) {
        activity.runOnUiThread(() -> {
            activity.progressBar.hide();
            activity.supportFinishAfterTransition();
            activity.openMainActivity();
        });
    }
}
