/*
 * Handles the reply to an asynchronous request for the user's carts, then routes the waiting
 * screen. A successful reply with a body replaces every stored cart and cart item with the
 * returned carts in one database transaction and passes the list to CartManager.setCarts. Any
 * other outcome leaves stored data as it was. In both cases, if the ResultCallback's cart id still
 * finds a valid cart, the order summary opens for it; otherwise the main tab opens and the
 * activity finishes.
 */
package app.ui2;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.checkout4.CheckoutNavigator;
import com.soltator.checkout.activities.OrderSummaryIntermediateActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

import callbacks.ResultCallback;

import java.util.ArrayList;

import soltator.database.DatabaseHelper;

public final class CartFetchCallback implements Callback<ArrayList<CartBackend>> {
    /**
     * Typed as CartObserver but only ever set by the constructor from a ResultCallback, and the
     * casts in both handlers rely on that; null skips routing.
     */
    public final CartManager.CartObserver callback;

    public CartFetchCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override // api.Callback
    public final void onFailure(Call<ArrayList<CartBackend>> call, Throwable error) {
        CartManager.CartObserver cartObserver = this.callback;
        if (cartObserver != null) {
            ResultCallback resultCallback = (ResultCallback) cartObserver;
            // The ResultCallback's activity must be an OrderSummaryIntermediateActivity, or this
            // cast throws.
            OrderSummaryIntermediateActivity activity = (OrderSummaryIntermediateActivity) resultCallback.activity;
            long cartId = resultCallback.cartId;
            if (CartManager.findCartById(cartId).valid) {
                CheckoutNavigator.openOrderSummary(activity, cartId, null);
            } else {
                CartManager.openMainTab(activity);
                activity.finish();
            }
        }
    }

    @Override // api.Callback
    public final void onResponse(Call<ArrayList<CartBackend>> call, Response<ArrayList<CartBackend>> apiResponse) {
        ArrayList<CartBackend> arrayList;
        // An unsuccessful response or a null body leaves the database untouched and is handled
        // like a network failure.
        if (apiResponse.isSuccessful() && (arrayList = apiResponse.body()) != null) {
            try {
                DatabaseHelper.beginTransaction();
                // Items are cleared before carts, then each returned cart is saved anew. If any
                // save throws, setTransactionSuccessful is skipped and endTransaction in finally
                // ends the transaction without marking it successful.
                DatabaseHelper.getDaoSession().getCartItemDao().deleteAll();
                DatabaseHelper.getDaoSession().getCartDao().deleteAll();
                for (CartBackend cartBackend : arrayList) {
                    CartManager.saveCartLocally(cartBackend);
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }
            // Reached only when the transaction block finished without throwing.
            CartManager.setCarts(arrayList);
            CartManager.CartObserver cartObserver = this.callback;
            if (cartObserver != null) {
                ResultCallback resultCallback = (ResultCallback) cartObserver;
                OrderSummaryIntermediateActivity activity = (OrderSummaryIntermediateActivity) resultCallback.activity;
                long cartId = resultCallback.cartId;
                if (CartManager.findCartById(cartId).valid) {
                    CheckoutNavigator.openOrderSummary(activity, cartId, null);
                } else {
                    CartManager.openMainTab(activity);
                    activity.finish();
                }
            }
        } else {
            // Routes with a null error, which onFailure does not read.
            onFailure(call, null);
        }
    }
}
