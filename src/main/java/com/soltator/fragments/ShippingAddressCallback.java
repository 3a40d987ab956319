/*
 * Handles the address format for the shipping country, as requested by
 * QuantityPickerBottomSheet.addToCart. If the format needs a state or zip code that was not saved,
 * it opens the matching input with the cart arguments and dismisses the sheet. Otherwise it hands
 * the arguments to the host activity's onAddToCart.
 */
package com.soltator.fragments;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.soltator.CoreApplication;
import com.soltator.activities.InputZipCodeBottomSheetActivity;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.views.R;

import app.ui2.AddressPresenter;
import app.ui2.CartManager;

public final class ShippingAddressCallback implements CartManager.AddressCallback {
    public final QuantityPickerBottomSheet fragment;
    public final String state;
    public final QuantityPickerBottomSheet.AddToCartArgs addToCartArgs;
    public final String fromScreenName;

    public ShippingAddressCallback(final QuantityPickerBottomSheet quantityPickerFragment, final String savedState, final QuantityPickerBottomSheet.AddToCartArgs addToCartArgs, final String savedZip) {
        fragment = quantityPickerFragment;
        state = savedState;
        this.addToCartArgs = addToCartArgs;
        // This field holds the saved zip code, not a screen name.
        fromScreenName = savedZip;
    }

    @Override
    public void onError(String message) {
        // The message is ignored; the user sees a generic error toast and the sheet stays open.
        CoreApplication.showToast(R.string.error);
    }

    @Override
    public void onAddressFormat(AddressFormat addressFormat) {
        // The sheet may have closed while the lookup ran.
        if (fragment.isDetached() || !fragment.isAdded()) return;

        // A null format leaves ship_to null for the requirement checks.
        ShipTo ship_to = null;
        if (addressFormat != null) {
            ship_to = addressFormat.ship_to;
        }
        // State is checked before zip, so a user missing both is asked for the state first.
        if (AddressPresenter.requiresState(ship_to) && TextUtils.isEmpty(state)) {
            AddressPresenter.showStateInput(fragment.getActivity(),
                    fragment.fromScreen,
                    "Add to cart",
                    fragment.shippingCountry,
                    false,
                    addToCartArgs,
                    (fragment.cartBackend != null ? Long.valueOf(fragment.cartBackend.id) : null),
                    null);
            fragment.dismiss();
            return;
        }

        // The zip input activity receives the cart arguments, the country and the cart id; extras
        // whose value is null are left out.
        if (AddressPresenter.requiresZipCode(ship_to) && TextUtils.isEmpty(fromScreenName)) {
            Context context = fragment.getActivity();
            String countryCode = fragment.shippingCountry;
            Long shoppingCartId = fragment.cartBackend != null ? Long.valueOf(fragment.cartBackend.id) : null;
            final Intent intent = new Intent(context, InputZipCodeBottomSheetActivity.class);
            if (addToCartArgs != null) {
                intent.putExtra("arg_model", addToCartArgs);
            }
            if (countryCode != null) {
                intent.putExtra("countryCode", countryCode);
            }
            intent.putExtra("source_string", "Add to cart");
            intent.putExtra("ARG_FROM_PILL", false);
            if (shoppingCartId != null) {
                intent.putExtra("ARG_SHOPPING_CART_ID", shoppingCartId);
            }
            // The activity is started before dismiss, because dismissing the sheet finishes the
            // current activity.
            context.startActivity(intent);
            fragment.dismiss();
            return;
        }

        fragment.payHelper.onAddToCart(addToCartArgs);
    }
}
