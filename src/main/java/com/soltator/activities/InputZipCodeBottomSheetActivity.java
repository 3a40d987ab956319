package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltator.fragments.InputZipCodeBottomSheetDialogFragment;
import com.soltator.fragments.QuantityPickerBottomSheet;

import pay.IGPayHelper;

/**
 * Hosts the zip code bottom sheet. It passes the intent extras on as the sheet's arguments, and
 * the sheet finishes this activity when it is dismissed.
 */
public class InputZipCodeBottomSheetActivity extends BaseGooglePayActivity implements IGPayHelper {

    public InputZipCodeBottomSheetDialogFragment zipFragment;

    @Override public final View getProgressView() {
        // The sheet's progress container exists only once its dialog is set up.
        return zipFragment != null ? zipFragment.progressBarContainer : null;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle arguments = new Bundle();
        // Optional extras are copied only when present, so the sheet keeps its nulls for them.
        if (intent.hasExtra("arg_model")) {
            arguments.putSerializable("arg_model", intent.getSerializableExtra("arg_model"));
        }
        arguments.putString("countryCode", intent.getStringExtra("countryCode"));
        arguments.putString("source", intent.getStringExtra("source_string"));
        arguments.putBoolean("ARG_FROM_PILL", intent.getBooleanExtra("ARG_FROM_PILL", false));
        if (intent.hasExtra("ARG_SHOPPING_CART_ID")) {
            arguments.putLong("ARG_SHOPPING_CART_ID", intent.getLongExtra("ARG_SHOPPING_CART_ID", 0L));
        }

        // A recreated activity gets its sheet back from the fragment manager.
        zipFragment = (InputZipCodeBottomSheetDialogFragment) getSupportFragmentManager().findFragmentByTag("input_zip_code");
        if (zipFragment == null) {
            zipFragment = new InputZipCodeBottomSheetDialogFragment();
            zipFragment.setArguments(arguments);
            zipFragment.show(getSupportFragmentManager(), "input_zip_code");
        }
    }

    /**
     * The zip code is stored, so the item the sheet was opened for goes into the cart.
     */
    @Override public final void onShippingUpdated(QuantityPickerBottomSheet.AddToCartArgs args) {
        if (args != null) {
            onAddToCart(args);
        }
    }
}
