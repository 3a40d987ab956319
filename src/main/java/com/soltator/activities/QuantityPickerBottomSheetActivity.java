/*
 * Hosts the quantity picker bottom sheet. It reads the launch parameters from intent extras and
 * passes them all to a new QuantityPickerBottomSheetDialogFragment, which it shows over this
 * activity. When the activity is recreated, the fragment restored by the fragment manager is
 * reused instead of a second sheet being shown. The base class gets its progress view from that
 * fragment's loading group, so pickerFragment must be set before getProgressView is called.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.View;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import on.BandType;

import app.ui2.SearchSource;

public class QuantityPickerBottomSheetActivity extends BaseGooglePayActivity {

    /**
     * Set on every pass through onCreate, either to the restored fragment or to a new one.
     */
    public QuantityPickerBottomSheetDialogFragment pickerFragment;

    @Override public final View getProgressView() {
        return pickerFragment.binding.loadingGroup;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String source = getIntent().getStringExtra("source_string");
        String userLabel = getIntent().getStringExtra("user_label");
        SearchSource sourceScreen = (SearchSource) getIntent().getSerializableExtra("from_screen");
        // A missing vintage id or requested vintage id comes through as -1.
        long vintageId = getIntent().getLongExtra("vintage_id", -1);
        long requestedVintageId = getIntent().getLongExtra("requested_vintage_id", -1);
        CheckoutPriceBackend checkoutPriceBackendForChangingMechant = null;
        Long merchantToPrefer = null;
        Integer assumedBottleCount = null;
        CartBackend cartBackend = null;
        CartItemBackend cartItemBackend = null;
        BandType bandViewType = null;

        // The optional extras are read only after hasExtra succeeds. When absent they stay null
        // rather than taking the -1 fallbacks, so the fragment can tell "not given" apart from a
        // value.
        if (getIntent().hasExtra("checkout_price")) {
            checkoutPriceBackendForChangingMechant = (CheckoutPriceBackend) getIntent().getSerializableExtra("checkout_price");
        }

        if (getIntent().hasExtra("merchant")) {
            merchantToPrefer = getIntent().getLongExtra("merchant", -1);
        }

        if (getIntent().hasExtra("bottle_count")) {
            assumedBottleCount = getIntent().getIntExtra("bottle_count", -1);
        }

        if (getIntent().hasExtra("ARG_CART_BACKEND")) {
            cartBackend = (CartBackend) getIntent().getSerializableExtra("ARG_CART_BACKEND");
        }

        if (getIntent().hasExtra("cart_item_backend")) {
            cartItemBackend = (CartItemBackend) getIntent().getSerializableExtra("cart_item_backend");
        }

        if (getIntent().hasExtra("merchandizing_band_view_type")) {
            bandViewType = (BandType) getIntent().getSerializableExtra("merchandizing_band_view_type");
        }

        // The two flags default to false when their extras are absent.
        boolean showEditCartSection = getIntent().getBooleanExtra("show_change", false);
        boolean hideCheckoutButton = getIntent().getBooleanExtra("hide_checkout", false);

        // After recreation the fragment manager has already re-added the dialog. Returning early
        // keeps a second copy from being shown. If no picker is found, the code falls through and
        // creates a new one.
        if (savedInstanceState != null) {
            for (Object restored : getSupportFragmentManager().getFragments()) {
                if (restored instanceof QuantityPickerBottomSheetDialogFragment) {
                    pickerFragment = (QuantityPickerBottomSheetDialogFragment) restored;
                    return;
                }
            }
        }

        // newInstance receives every launch value. The same order of arguments must be kept if its
        // signature changes.
        pickerFragment =
            QuantityPickerBottomSheetDialogFragment.newInstance(vintageId, requestedVintageId, source, sourceScreen,
                checkoutPriceBackendForChangingMechant, merchantToPrefer, assumedBottleCount, cartBackend,
                cartItemBackend, bandViewType, showEditCartSection, hideCheckoutButton, userLabel);
        pickerFragment.show(getSupportFragmentManager(), pickerFragment.getTag());
    }
}
