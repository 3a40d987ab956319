/*
 * Makes synchronous network calls with execute() to push a changed state or zip value to every
 * matching cart on the server, and returns the outcome through runOnUiThread. It first loads all
 * carts and stores them with CartManager.setCarts. For each cart it then requests the address
 * format of countryCode. When that format needs a state or zip and the cart ships to that country,
 * it sends a cart update carrying the new value. Outcomes are recorded by cart id, successful
 * updates go to CartManager.updateCart, and the overall success, last status and message are
 * posted to the UI thread unless the activity is finishing.
 */
package app.ui2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;
import network2.ApiClient;

public final class CartShippingUpdateTask implements Runnable {
    /**
     * Country whose address format is fetched; only carts whose shipping_country equals it are
     * updated.
     */
    public final String countryCode;
    /**
     * Selects the replaced field: "state" replaces shipping_state and "zip" replaces shipping_zip.
     * Any other name leaves both as stored, so the update resends the cart's current values.
     */
    public final String fieldName;
    public final String value;
    public final Activity activity;
    public final CartManager.ShippingListener callback;

    public CartShippingUpdateTask(FragmentActivity activity, CartManager.ShippingListener callback,
                                  String countryCode, String fieldName,
                                  String value) {
        this.countryCode = countryCode;
        this.fieldName = fieldName;
        this.value = value;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String countryCode = this.countryCode;
        CartManager.ShippingListener listener = callback;
        // Maps cart id to TRUE or FALSE for each cart whose update got a response. Carts that are
        // skipped, or whose update throws IOException, get no entry.
        HashMap results = new HashMap<>();
        // Without a connection no request is made, and both status and message become the
        // localized no-internet string.
        boolean connected = app.ui.AppUtils.isNetworkConnected();
        Activity activity = this.activity;

        boolean success;
        String status;
        String message;
        if (connected) {
            Response getCartsResponse = null;
            try {
                ApiClient.getInstance().getClass();
                // An IOException here leaves the response null, which is reported below as
                // "responseGetCarts is null".
                getCartsResponse = ApiClient.getRestInterface().getCarts().execute();
            } catch (IOException e) {
            }

            if (getCartsResponse != null) {
                if (getCartsResponse.isSuccessful()) {
                    ArrayList carts = (ArrayList) getCartsResponse.body();
                    // The fetched list is stored before any update, so CartManager holds the
                    // server's carts even when later steps fail.
                    CartManager.setCarts(carts);

                    boolean updateFailed;
                    boolean fetchFailed;
                    // A null body counts as success with an empty results map, and so does an
                    // empty list.
                    if (carts != null) {
                        status = null;
                        message = null;
                        updateFailed = false;
                        fetchFailed = false;
                        // Each failure overwrites status and message, so the callback sees only
                        // the last one. The two failure flags stay set for the remaining carts
                        // once raised.
                        for (int i = 0; i < carts.size(); ++i) {
                            CartBackend cart = (CartBackend) carts.get(i);
                            Response addressFormatResponse = null;
                            try {
                                ApiClient.getInstance().getClass();
                                // The same country's format is requested again for every cart in
                                // the list.
                                addressFormatResponse = ApiClient.getRestInterface()
                                        .getAddressFormat(countryCode).execute();
                            } catch (IOException e) {
                                message = e.getMessage();
                                status = "fetch ship to failed";
                                fetchFailed = true;
                            }

                            // An IOException on the format request leaves the response null. The
                            // cart is then skipped and counted as a failure.
                            if (addressFormatResponse != null) {
                                if (addressFormatResponse.isSuccessful()) {
                                    AddressFormat format =
                                            (AddressFormat) addressFormatResponse.body();
                                    ShipTo shipTo = format != null ? format.ship_to : null;

                                    // Carts whose format needs neither a state nor a zip, or that
                                    // ship to another country, are left unchanged and get no
                                    // results entry.
                                    if ((AddressPresenter.needsState(shipTo)
                                            || AddressPresenter.needsZip(shipTo))
                                            && cart.shipping_country.equals(countryCode)) {

                                        Coupon coupon = cart.coupon_discount;
                                        String couponCode = coupon != null ? coupon.code : null;
                                        String country = cart.shipping_country;
                                        // Example: with fieldName "zip" and value "10001", state
                                        // keeps cart.shipping_state and zip becomes "10001". The
                                        // coupon code and ice-pack setting are resent from the
                                        // cart.
                                        String state = "state".equals(this.fieldName)
                                                ? this.value : cart.shipping_state;
                                        boolean icePack = cart.ice_pack;
                                        String zip = "zip".equals(this.fieldName)
                                                ? this.value : cart.shipping_zip;

                                        PutCartBody putCartBody = new PutCartBody(
                                                couponCode, country, state,
                                                icePack,
                                                zip, null, null);

                                        Response updateCartResponse =
                                                null;
                                        try {
                                            ApiClient.getInstance().getClass();
                                            updateCartResponse = ApiClient.getRestInterface()
                                                    .updateCart(cart.id, putCartBody,
                                                            null, null, null).execute();
                                        } catch (IOException e) {
                                            message = e.getMessage();
                                            status = "update cart failed";
                                            updateFailed = true;
                                        }

                                        // A null update response records no result but does
                                        // mark failure.
                                        if (updateCartResponse != null) {
                                            if (updateCartResponse.isSuccessful()) {
                                                // The cart returned by the server replaces the local
                                                // copy through CartManager.updateCart.
                                                results.put(cart.id, Boolean.TRUE);
                                                CartManager.updateCart(
                                                        (CartBackend) updateCartResponse.body());
                                            } else {
                                                results.put(cart.id, Boolean.FALSE);

                                                ErrorResponse error = null;
                                                if (updateCartResponse.errorBody() != null) {
                                                    error = androidx.compose.ui.platform.n2_2.b0(
                                                            updateCartResponse);
                                                }

                                                // Prefers the error message inside an ErrorResponse
                                                // and falls back to the HTTP status text from raw().
                                                message = error != null && error.getError() != null
                                                        ? error.getError().getMessage() :
                                                        updateCartResponse.raw().message();
                                                status = "update cart failed";
                                                updateFailed = true;
                                            }
                                        }
                                    }
                                } else {
                                    // Status and message are set only while the activity is alive,
                                    // but the fetch counts as failed either way.
                                    if (activity != null && !activity.isFinishing()) {
                                        ErrorResponse error = null;
                                        if (addressFormatResponse.errorBody() != null) {
                                            error = androidx.compose.ui.platform.n2_2.b0(
                                                    addressFormatResponse);
                                        }

                                        message = error != null && error.getError() != null
                                                ? error.getError().getMessage() :
                                                addressFormatResponse.raw().message();
                                        status = "fetch ship to failed";
                                    }
                                    fetchFailed = true;
                                }
                            }
                        }
                    } else {
                        status = null;
                        updateFailed = false;
                        fetchFailed = false;
                        message = null;
                    }

                    // Success needs every fetched format and every attempted update to have
                    // succeeded.
                    if (!updateFailed && !fetchFailed) {
                        success = true;
                    } else {
                        success = false;
                    }
                } else {
                    // A non-success carts response stops before any cart is updated, leaving
                    // results empty.
                    message = getCartsResponse.raw().message();
                    status = "responseGetCarts was NOT successful";
                    success = false;
                }
            } else {
                status = "responseGetCarts is null";
                message = "responseGetCarts is null";
                success = false;
            }
        } else {
            status = activity.getString(R.string.no_internet_connection);
            message = status;
            success = false;
        }

        // Nothing is delivered when the activity is gone or finishing, so in that case the
        // listener is never called. Otherwise a CallbackTask carrying success, listener, results,
        // status and message runs on the UI thread.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new CallbackTask(
                    success, listener, results, status,
                    message,
                    1));
        }
    }
}
