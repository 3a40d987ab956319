/*
 * Builds and sends a cart update once the address lookup started by validateAddress returns the
 * address format for the chosen country. It keeps the state, zip, label and navigation flag from
 * that call and takes every other value from the activity's cart, which therefore must be
 * non-null. CartUpdateCallback handles the reply and reads these fields back. The entered state
 * and zip replace the cart's values only when the destination needs them and they are not empty.
 */
package com.soltator.checkout.activities;

import android.text.TextUtils;
import android.view.View;

import com.soltator.checkout.R;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.PutCartBody;

import app.ui2.AddressPresenter;
import app.ui2.CartManager;
import app.ui2.DialogHelper;

/**
 * Updates the cart with the entered address once the address format is known
 */
public final class ShippingAddressCallback implements CartManager.AddressCallback {
    public final String state;
    public final String zip;
    /**
     * Holds the goToBillingAddress flag from validateAddress. CartUpdateCallback opens the billing
     * screen only when it is true.
     */
    public final boolean navigateOnFail;
    /**
     * Screen title passed to launchAddressScreen after a successful update.
     */
    public final String label;
    public final DeliveryAddressActivity2 activity;

    public ShippingAddressCallback(DeliveryAddressActivity2 activity, String selectedState, String zip, boolean navigateOnFail, String label) {

        this.activity = activity;
        this.state = selectedState;
        this.zip = zip;
        this.navigateOnFail = navigateOnFail;
        this.label = label;
    }

    @Override
    public void onError(String error) {
        // The lookup's error text is not shown, only a generic message.
        activity.loadingContainer.setVisibility(View.GONE);
        DialogHelper.showSnackbarMessage(activity, activity.getString(R.string.something_went_wrong_please_try_again_later));
    }

    @Override
    public void onAddressFormat(AddressFormat addressFormat) {
        // A null format leaves shipTo null, and shipTo is passed as it is to needsState and
        // needsZip.
        ShipTo shipTo = null;
        if (addressFormat != null) {
            shipTo = addressFormat.ship_to;
        }

        String coupon = null;
        // The existing coupon code is sent again with the update.
        if (activity.cart.coupon_discount != null) {
            coupon = activity.cart.coupon_discount.code;
        }

        // For example, currentCountry "de" is sent even when the cart ships to "fr". An empty
        // currentCountry falls back to the cart's country.
        String countryCode = !TextUtils.isEmpty(activity.currentCountry) ? activity.currentCountry : activity.cart.shipping_country;
        //verify if we need new state list
        String selectedState = activity.cart.shipping_state;
        // When the destination needs no state, the cart's own state is sent unchanged.
        if (AddressPresenter.needsState(shipTo)) {
            if (!TextUtils.isEmpty(state)) {
                selectedState = state;
            }
        }

        boolean icePack = activity.cart.ice_pack; // Always assign icepack state to what is already on the cart

        // Use the entered zip code when the destination needs one, else the one on the cart
        final String zipCode = AddressPresenter.needsZip(shipTo) && !TextUtils.isEmpty(zip) ? zip : activity.cart.shipping_zip;

        // When a state or zip is needed, the carrier service and the pickup location are sent as
        // null. Otherwise the cart's choices are kept. The zip above follows the needsZip rule:
        // with needsZip true, an entered "10115" is sent, while an empty entry sends
        // cart.shipping_zip.
        String carrierServiceSystemId = (AddressPresenter.needsState(shipTo) || AddressPresenter.needsZip(shipTo)) ? null : activity.cart.carrier_service_system_id;
        Long pickupLocationId = (AddressPresenter.needsState(shipTo) || AddressPresenter.needsZip(shipTo)) ? null : activity.cart.pickup_location_id;

        final PutCartBody putCartBody = new PutCartBody(
                coupon,
                countryCode,
                selectedState,
                icePack,
                zipCode,
                carrierServiceSystemId,
                pickupLocationId
        );

        // Sends the update for the activity's cart, and CartUpdateCallback receives the reply.
        activity.api.updateCart(activity.cart.id, putCartBody, CartManager.getCartContext(), null, null).enqueue(new CartUpdateCallback(this));
    }
}
