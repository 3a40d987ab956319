package com.soltator.checkout.activities;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.views.databinding.ActivityFinalDeliveryAddressConfirmationBinding;

import java.io.Serializable;

import analytics.Analytics;
import app.checkout3.ClickActionHandler;

/**
 * Last look at the delivery address before the order is placed (request 1010 of the review-order
 * screen). Continuing closes the screen; editing returns RESULT_OK so the opener lets the user
 * change the address. Opening it records the time, which the review screen's cooldown reads.
 */
public class FinalDeliveryAddressConfirmationActivity extends BaseActivity {

    public ActivityFinalDeliveryAddressConfirmationBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base activity sends a signed-out user to sign-in and finishes.
        if (isFinishing()) {
            return;
        }
        binding = ActivityFinalDeliveryAddressConfirmationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String address = getIntent().getStringExtra("ARG_DISPLAY_ADDRESS");
        if (address != null) {
            binding.addressInfo.setText(address);
        }
        SharedPreferences prefs = preferences != null ? preferences : CoreApplication.instance.getPreferences();
        prefs.edit()
                .putLong("LAST_TIME_WHEN_FINAL_DELIVERY_ADDRESS_CONFIRMATION_WAS_OPENED_IN_MILLIS", System.currentTimeMillis())
                .apply();
        binding.continueWithThisAddress.setOnClickListener(new ClickActionHandler(this, 2));
        binding.editAddress.setOnClickListener(new app.minelor.ClickDispatcher(this, 3));
    }

    /** Tracks an action of this screen together with the prefill state it was opened with. */
    public final void trackEvent(Analytics.AnalyticsEvent event) {
        Serializable hasPrefill = getIntent().getBooleanExtra("ARG_HAS_USER_PREFILL", false);
        String prefill = getIntent().getStringExtra("ARG_PREFILL_PROPERTY");
        Analytics.getInstance().trackEvent(event, "Has prefill", hasPrefill, "Prefill", prefill);
    }
}
