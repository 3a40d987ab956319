/*
 * Keeps an Android location Address, the address finder screen and a cart backend as a
 * CartManager.CartRefreshListener; it declares no methods of its own, so it adds no refresh
 * behaviour here.
 */
package app.checkout3;

import android.location.Address;

import app.ui2.CartManager;

import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

public final class ShippingAddressResultCallback implements CartManager.CartRefreshListener {
    public final AddressFinderActivity activity;
    public final CartBackend backend;
    public final Address address;

    public ShippingAddressResultCallback(Address address, AddressFinderActivity activity, CartBackend backend) {
        this.activity = activity;
        this.backend = backend;
        this.address = address;
    }
}
