/*
 * Builds a quantity picker bottom sheet for one vintage by packing the parameters of newInstance
 * into the fragment arguments; the dialog behaviour comes from QuantityPickerHiltBase.
 */
package com.soltator.fragments;

import android.os.Bundle;

import app.fragments.callbacks.QuantityPickerHiltBase;
import app.ui2.SearchSource;

import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import on.BandType;

public class QuantityPickerBottomSheetDialogFragment extends QuantityPickerHiltBase {

    /**
     * The picker for a vintage, with the arguments QuantityPickerBottomSheet reads; the optional
     * ones (null) are left out, so the picker keeps its defaults for them.
     */
    public static QuantityPickerBottomSheetDialogFragment newInstance(long vintageId, long requestedVintageId, String source,
            SearchSource fromScreen, CheckoutPriceBackend checkoutPrice, Long merchantId, Integer bottleCount,
            CartBackend cartBackend, CartItemBackend cartItemBackend, BandType bandType, boolean showChange,
            boolean hideCheckout, String userLabel) {
        Bundle args = new Bundle();
        // vintage_id, requested_vintage_id, source_string and from_screen are always written, so a
        // reader finds these keys even when source or fromScreen is null.
        args.putLong("vintage_id", vintageId);
        args.putLong("requested_vintage_id", requestedVintageId);
        args.putString("source_string", source);
        args.putSerializable("from_screen", fromScreen);
        if (checkoutPrice != null) {
            args.putSerializable("checkout_price", checkoutPrice);
        }
        if (merchantId != null) {
            // The boxed merchantId and bottleCount are unboxed here, which the null checks allow.
            // A reader can tell an absent merchant from any id because the key is missing.
            args.putLong("merchant", merchantId);
        }
        if (bottleCount != null) {
            args.putInt("bottle_count", bottleCount);
        }
        if (cartBackend != null) {
            args.putSerializable("ARG_CART_BACKEND", cartBackend);
        }
        if (cartItemBackend != null) {
            args.putSerializable("cart_item_backend", cartItemBackend);
        }
        if (bandType != null) {
            args.putSerializable("merchandizing_band_view_type", bandType);
        }
        // The two flags and user_label are always written, and a null userLabel is stored under
        // its key as null.
        args.putBoolean("show_change", showChange);
        args.putBoolean("hide_checkout", hideCheckout);
        args.putString("user_label", userLabel);
        QuantityPickerBottomSheetDialogFragment fragment = new QuantityPickerBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
