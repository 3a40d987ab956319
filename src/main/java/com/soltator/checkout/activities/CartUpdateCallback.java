/*
 * Handles the server's reply to a cart update started by ShippingAddressCallback, and reaches the
 * shipping screen through that callback's activity field. Every outcome first hides the activity's
 * loading overlay. A successful reply stores the returned cart through CartManager and may move on
 * to the billing address screen. Failures show a snackbar and, for two known error codes, also
 * mark a field on the address form.
 */
package com.soltator.checkout.activities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.text.TextUtils;
import android.view.View;

import androidx.compose.ui.platform.n2_2;

import com.soltator.checkout.R;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.ui2.CartManager;
import app.ui2.DialogHelper;

/**
 * Handles the result of a cart update, then launches next screen or shows an error message
 */
public final class CartUpdateCallback implements Callback<CartBackend> {
    /**
     * Supplies the activity, the screen label and the navigation flag used when handling the
     * reply.
     */
    public final ShippingAddressCallback shipping;

    public CartUpdateCallback(ShippingAddressCallback shippingAddressCallback) {

        shipping = shippingAddressCallback;
    }

    @Override
    public void onFailure(Call<CartBackend> call, Throwable t) {
        // A network or conversion failure brings no cart data, so only the overlay is hidden and
        // the generic failure text is shown.
        shipping.activity.loadingContainer.setVisibility(View.GONE);
        DialogHelper.showSnackbarMessage(shipping.activity, shipping.activity.getString(R.string.cart_update_failed));
    }

    @Override
    public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
        shipping.activity.loadingContainer.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            CartBackend updatedCart = response.body();
            CartManager.updateCart(updatedCart);
            // navigateOnFail carries the goToBillingAddress flag from validateAddress, so the
            // billing screen opens only after a successful update, and only when the caller asked
            // for it.
            if (shipping.navigateOnFail) {
                shipping.activity.launchAddressScreen(shipping.label);
            }
        } else {
            ErrorResponse errorResponse = n2_2.b0(response);

            // The server's message is preferred over the generic text, and an empty message falls
            // back to the generic one.
            if(errorResponse != null && errorResponse.getError() != null) {
                if (!TextUtils.isEmpty(errorResponse.getError().getMessage())) {
                    DialogHelper.showSnackbarMessage(shipping.activity, errorResponse.getError().getMessage());
                } else {
                    DialogHelper.showSnackbarMessage(shipping.activity, shipping.activity.getString(R.string.cart_update_failed));
                }
                // The codes "no_shipping_country" and "no_shipping_state" also mark the matching
                // form field with the same message, which may be empty. Any other code gets only
                // the snackbar.
                if ("no_shipping_country".equals(errorResponse.getError().getCode())) {
                    shipping.activity.addressForm.showFieldError("country", errorResponse.getError().getMessage());
                } else if ("no_shipping_state".equals(errorResponse.getError().getCode())) {
                    shipping.activity.addressForm.showFieldError("state", errorResponse.getError().getMessage());
                }
            } else {
                // Reached when the error body gives no error object.
                DialogHelper.showSnackbarMessage(shipping.activity, shipping.activity.getString(R.string.cart_update_failed));
            }
        }
    }
}
