/*
 * Carries one checkout from the address lookup to the cart update. When the address format
 * arrives, it merges the entered shipping address with what the cart already holds, marks the
 * checkout as running and sends the update for the cart. The reply goes to UpdateCartCallback,
 * which reads this object's listener, activity, original cart, body and cart id.
 */
package app.ui2;

import android.app.Activity;
import android.text.TextUtils;

import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.AddressPrecision;
import com.soltator.requestbodies.CartContext;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.R;

import network2.ApiClient;

import java.util.Map;

public final class CheckoutAddressCallback implements CartManager.AddressCallback {
    public final PurchaseOrderBody body;
    public final CartBackend backend;
    public final String country;
    public final Long addressId;
    public final CartManager.CheckoutListener listener;
    public final Activity activity;
    public final long cartId;

    public CheckoutAddressCallback(PurchaseOrderBody body, CartBackend backend, String country, Long addressId, CartManager.CheckoutListener listener, Activity activity, long cartId) {
        this.body = body;
        this.backend = backend;
        this.country = country;
        this.addressId = addressId;
        this.listener = listener;
        this.activity = activity;
        this.cartId = cartId;
    }

    @Override
    public final void onError(String message) {
        // The lookup's own message is dropped; the user gets the generic retry text.
        listener.onError(activity.getString(R.string.something_went_wrong_please_try_again_later));
    }

    @Override
    public final void onAddressFormat(AddressFormat format) {
        Map<String, String> fullAddress = body.shipping.fullAddress;
        // State and zip count only when the address map holds them non-empty; otherwise they are
        // null.
        String state = fullAddress != null && fullAddress.containsKey("state") && !TextUtils.isEmpty(body.shipping.fullAddress.get("state")) ? body.shipping.fullAddress.get("state") : null;
        Map<String, String> zipAddress = body.shipping.fullAddress;
        String zip = zipAddress != null && zipAddress.containsKey("zip") && !TextUtils.isEmpty(body.shipping.fullAddress.get("zip")) ? body.shipping.fullAddress.get("zip") : null;
        boolean useState = AddressUtils.shouldUpdate(state, backend.shipping_state);
        boolean useZip = AddressUtils.shouldUpdate(zip, backend.shipping_zip);
        boolean addressChanged = AddressUtils.isAddressChanged(backend, state, zip, country);
        ShipTo shipTo = format == null ? null : format.ship_to;
        // A changed address with these ship-to rules drops the chosen carrier and pickup location.
        boolean resetDelivery = addressChanged && (AddressPresenter.isShipToRestricted(shipTo) || AddressPresenter.isShipToPartial(shipTo));

        // Accepted entered values win: a state of CA is sent as ca, while a rejected or empty one
        // keeps backend.shipping_state. An empty country keeps the cart's country, and the coupon
        // code and ice pack carry over.
        PutCartBody cartBody = new PutCartBody(backend.coupon_discount == null ? null : backend.coupon_discount.code, TextUtils.isEmpty(country) ? backend.shipping_country : country, useState && !TextUtils.isEmpty(state) ? state.toLowerCase() : backend.shipping_state, backend.ice_pack, useZip && !TextUtils.isEmpty(zip) ? zip.toLowerCase() : backend.shipping_zip, resetDelivery ? null : backend.carrier_service_system_id, resetDelivery ? null : backend.pickup_location_id);
        // Set before the request, so getCartContext answers CHECKOUT from here on.
        CartManager.checkingOut = true;
        cartBody.setShippingAddress(body.shipping.fullAddress);
        ApiClient.getInstance().getClass();
        // addressId is passed through as given, null included.
        ApiClient.getApi().updateCart(backend.id, cartBody, CartContext.CHECKOUT, AddressPrecision.FULL, addressId).enqueue(new UpdateCartCallback(this));
    }
}
