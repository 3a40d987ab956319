/*
 * Updates the shopping cart from the address finder screen and reports the outcome back to the
 * activity. run() first checks connectivity and then fetches the address format for the cart's
 * shipping country. That format decides whether the ice code is sent. It then PUTs the cart with
 * the coupon, email, shipping code and ice-pack flag, and stores the returned cart through
 * CartManager.updateCart. Both calls use Retrofit's blocking execute(), so run() has to be started
 * off the main thread. Results go back on the UI thread, and only while the activity is not
 * finishing.
 */
package app.ui2;

import android.app.Activity;

import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.R;

import java.io.IOException;

import retrofit2.Response;
import app.checkout3.ShippingAddressResultCallback;
import app.dispatch5.DeferredAction;
import network2.ApiClient;

public final class CartUpdateTask implements Runnable {
    public final CartBackend cart;
    public final String email;
    public final String shippingCode;
    public final String iceCode;
    public final Activity activity;
    public final CartManager.CartRefreshListener callback;

    public CartUpdateTask(AddressFinderActivity addressFinderActivity, ShippingAddressResultCallback shippingAddressResultCallback, CartBackend cartBackend, String email, String shippingCode, String iceCode) {
        this.cart = cartBackend;
        this.email = email;
        this.shippingCode = shippingCode;
        this.iceCode = iceCode;
        this.activity = addressFinderActivity;
        this.callback = shippingAddressResultCallback;
    }

    @Override
    public final void run() {
        String str;

        CartBackend cartBackend = this.cart;
        String email = this.email;
        String shippingCode = this.shippingCode;
        boolean isNetworkConnected = app.ui.AppUtils.isNetworkConnected();
        Activity activity = this.activity;
        CartManager.CartRefreshListener callback = this.callback;
        boolean z;
        if (isNetworkConnected) {
            ErrorResponse errorResponse = null;
            str = null;
            Response apiResponse = null;
            try {
                // An IOException is reported as failure with a null message, and the cart is not
                // updated.
                apiResponse = ApiClient.getInstance().getApi().getAddressFormat(cartBackend.shipping_country).execute();
            } catch (IOException unused) {
                if (!(activity == null || activity.isFinishing())) {
                    activity.runOnUiThread(new AddressFinderTask(false, callback, str, str));
                }
                return;
            }
            // The ice code is sent only when the format request succeeded with a body whose
            // ship_to is enabled. A non-success format response does not abort the update; it only
            // drops the ice code.
            boolean shouldUseIce = apiResponse != null && apiResponse.isSuccessful()
                    && apiResponse.body() != null && AddressPresenter.isShipToEnabled(((AddressFormat) apiResponse.body()).ship_to);

            String couponCode = cartBackend.coupon_discount != null ? cartBackend.coupon_discount.code : null;
            // The coupon code is taken from the cart's coupon_discount when it has one, otherwise
            // null.
            PutCartBody cartBody = new PutCartBody(couponCode, email, shippingCode, cartBackend.ice_pack, shouldUseIce ? iceCode : null, null, null);
            Response updateCartResponse = null;
            try {
                // An IOException here leaves updateCartResponse null, so the task falls through
                // with z false and str null, and the final AddressFinderTask reports a failure
                // with no message.
                updateCartResponse = ApiClient.getInstance().getApi().updateCart(cartBackend.id, cartBody, null, null, null).execute();
            } catch (IOException unused3) {
            }
            if (updateCartResponse != null) {
                // An HTTP error takes a separate path. The message comes from the parsed error
                // body when that carries an error, otherwise from the raw HTTP status message. It
                // is delivered through DeferredAction and the method returns before the final
                // AddressFinderTask.
                if (!updateCartResponse.isSuccessful()) {
                    if (!(activity == null || activity.isFinishing())) {
                        if (updateCartResponse.errorBody() != null) {
                            errorResponse = androidx.compose.ui.platform.n2_2.b0(updateCartResponse);
                        }
                        if (errorResponse == null || errorResponse.getError() == null) {
                            str = updateCartResponse.raw().message();
                        } else {
                            str = errorResponse.getError().getMessage();
                        }
                        activity.runOnUiThread(new DeferredAction(19, callback, str));
                        return;
                    }
                    return;
                }
                // Only a successful response replaces the locally held cart.
                CartManager.updateCart((CartBackend) updateCartResponse.body());
                z = true;
            } else {
                z = false;
            }
        } else {
            // Offline, no request is made and the failure carries the no-connection string.
            z = false;
            str = activity.getString(R.string.no_internet_connection);
        }
        if (!(activity == null || activity.isFinishing())) {
            activity.runOnUiThread(new AddressFinderTask(z, callback, str, str));
        }
    }
}
