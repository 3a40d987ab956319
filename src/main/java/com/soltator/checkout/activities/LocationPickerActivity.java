package com.soltator.checkout.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.soltator.checkout.R;

import app.checkout3.HiltLocationPickerActivity;
import app.locationpicker.LocationPickerMapFragment;

/**
 * Pickup-location picker for a relay carrier. It hosts LocationPickerMapFragment, which reads the
 * "location", "merchant_id" and "carrier_service_system_id" extras from this activity's intent.
 */
public class LocationPickerActivity extends HiltLocationPickerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base activity sends a signed-out user to sign-in and finishes.
        if (isFinishing()) {
            return;
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container_view);
        setContentView(container);
        // After a re-creation the fragment manager restores the picker itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container_view, new LocationPickerMapFragment())
                    .commit();
        }
    }
}
