/*
 * Reacts to an address-format lookup on the order summary screen by deciding whether the cart must
 * be sent back to the server. If the state, zip and country are reported unchanged and the format
 * gives no valid shipping address, it only ends loading and resets the delivery address field.
 * Otherwise it builds a PutCartBody from the cart and the changed form values, adds the full
 * shipping address when valid, and enqueues updateCart, whose reply either applies the new cart or
 * shows an error at the top of the screen.
 */
package app.checkout3;

import android.text.TextUtils;

import androidx.compose.ui.platform.n2_2;

import app.checkout4.AddressFormManager;
import app.checkout4.PaymentAddressSection;
import app.ui2.AddressPresenter;
import app.ui2.CartManager;
import app.ui2.CartSummaryUtils;
import app.ui2.DialogHelper;

import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.AddressPrecision;
import com.soltator.requestbodies.CartContext;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.TextInputLayoutWithEditText;

public final class AddressFormatCallback implements CartManager.AddressCallback {
    public final OrderSummaryActivity2 owner;
    /**
     * Used as the country: passed to hasShippingAddressChanged and placed in the body's country
     * slot, falling back to the cart's country when empty.
     */
    public final String state;
    public final OrderSummaryActivity2.OrderSummaryHost callback;

    public AddressFormatCallback(OrderSummaryActivity2.OrderSummaryHost host, OrderSummaryActivity2 activity, String state) {
        super();
        this.owner = activity;
        this.state = state;
        this.callback = host;
    }

    @Override
    public final void onAddressFormat(AddressFormat format) {
        OrderSummaryActivity2 owner = this.owner;
        AddressPrecision precision = null;
        ShipTo shipTo;
        if (format != null) {
            // Keeps the prefill the screen already holds, which setShippingAddress later reads
            // from format.prefill; owner.addressFormat must be set by this point.
            format.prefill = owner.addressFormat.prefill;
            shipTo = format.ship_to;
        } else {
            shipTo = null;
        }

        String newState = owner.getAddressField("state");
        String newZip = owner.getAddressField("zip");
        // A flag is true when the form value differs from the cart's stored value by
        // CartSummaryUtils.isStringDifferent, and it picks which value goes into the body.
        boolean stateChanged = CartSummaryUtils.isStringDifferent(newState, owner.cart.shipping_state);
        boolean zipChanged = CartSummaryUtils.isStringDifferent(newZip, owner.cart.shipping_zip);
        CartBackend cart = owner.cart;
        String country = this.state;
        boolean addressChanged = CartSummaryUtils.hasShippingAddressChanged(cart, newState, newZip, country);
        boolean shippingValid = AddressFormManager.isShippingValid(format);
        if (!addressChanged && !shippingValid) {
            owner.onLoadingFinished();
            PaymentAddressSection section = owner.paymentAddressSection;
            if (section != null) {
                TextInputLayoutWithEditText addressInput = section.deliveryAddressField;
                addressInput.getEditText().setError(null);
                addressInput.setSmokeColor();
            }
        } else {
            // A changed address with these ship-to options drops the chosen carrier and pickup point
            boolean resetDelivery = addressChanged && (AddressPresenter.hasCarrierOptions(shipTo) || AddressPresenter.hasPickupOptions(shipTo));

            Coupon coupon = owner.cart.coupon_discount;
            // State and zip each fall back to the cart when unchanged or empty: cart zip 10115
            // with form zip 10117 sends 10117, while an empty form zip sends 10115. No coupon
            // gives a null code.
            PutCartBody body = new PutCartBody(coupon != null ? coupon.code : null,
                    TextUtils.isEmpty(country) ? owner.cart.shipping_country : country,
                    !stateChanged || TextUtils.isEmpty(newState) ? owner.cart.shipping_state : newState,
                    owner.cart.ice_pack,
                    !zipChanged || TextUtils.isEmpty(newZip) ? owner.cart.shipping_zip : newZip,
                    resetDelivery ? null : owner.cart.carrier_service_system_id,
                    resetDelivery ? null : owner.cart.pickup_location_id);
            // Only a valid address sets the shared CartManager.checkingOut flag, asks for FULL
            // precision and sends the prefilled shipping address; otherwise precision stays null.
            if (shippingValid) {
                CartManager.checkingOut = true;
                precision = AddressPrecision.FULL;
                body.setShippingAddress(format.prefill.getShipping().address);
            }

            // Both callbacks end loading first, so the indicator clears whether the request fails,
            // is rejected or succeeds.
            owner.soltatorGoApi.updateCart(owner.cart.id, body, CartContext.CHECKOUT, precision, owner.getPlusPlanId()).enqueue(new retrofit2.Callback<CartBackend>() {
                @Override
                public final void onFailure(retrofit2.Call<CartBackend> call, Throwable throwable) {
                    AddressFormatCallback.this.owner.onLoadingFinished();
                    OrderSummaryActivity2 activity = AddressFormatCallback.this.owner;
                    OrderSummaryActivity2.showAndScrollTop(AddressFormatCallback.this.callback, activity, activity.getString(R.string.cart_update_failed));
                }

                @Override
                public final void onResponse(retrofit2.Call<CartBackend> call, retrofit2.Response<CartBackend> response) {
                    OrderSummaryActivity2 activity = AddressFormatCallback.this.owner;
                    activity.onLoadingFinished();
                    if (response.isSuccessful()) {
                        activity.onCartUpdated(response.body());
                        PaymentAddressSection section = activity.paymentAddressSection;
                        if (section != null) {
                            TextInputLayoutWithEditText addressInput = section.deliveryAddressField;
                            addressInput.getEditText().setError(null);
                            addressInput.setSmokeColor();
                        }
                    } else {
                        ErrorResponse errorResponse = n2_2.b0(response);
                        // The generic failure text is kept unless the ErrorResponse obtained from
                        // the response carries a non-empty message, which then replaces it.
                        String message = activity.getString(R.string.cart_update_failed);

                        if (errorResponse != null && errorResponse.getError() != null && !TextUtils.isEmpty(errorResponse.getError().getMessage())) {
                            message = errorResponse.getError().getMessage();
                        }

                        OrderSummaryActivity2.showAndScrollTop(AddressFormatCallback.this.callback, activity, message);
                    }
                }
            });
        }
    }

    @Override
    public final void onError(String message) {
        OrderSummaryActivity2 activity = this.owner;
        activity.onLoadingFinished();
        DialogHelper.showSnackbarMessage(activity, activity.getString(R.string.something_went_wrong_please_try_again_later));
    }
}
