package app.ui2;

import android.app.Activity;
import android.content.Intent;

import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.ArrayList;

import callbacks.ResultCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

/**
 * Replaces the stored carts with the fetched ones, then decides for the waiting screen whether
 * checkout of its cart can start: a valid cart opens the order summary, any other sends the user
 * back to the carts tab.
 */
public final class CartsResponseCallback implements Callback<ArrayList<CartBackend>> {
    public final ResultCallback callback;

    public CartsResponseCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call<ArrayList<CartBackend>> call, Response<ArrayList<CartBackend>> response) {
        ArrayList<CartBackend> fetched = response.body();
        // An unsuccessful response or a null body ends here without touching the database or the
        // waiting screen.
        if (!response.isSuccessful() || fetched == null) {
            return;
        }
        try {
            DatabaseHelper.beginTransaction();
            // Items are cleared before carts; if saving throws, the old rows stay.
            DatabaseHelper.getDaoSession().getCartItemDao().deleteAll();
            DatabaseHelper.getDaoSession().getCartDao().deleteAll();
            for (CartBackend cart : fetched) {
                CartManager.saveCartLocally(cart);
            }
            DatabaseHelper.setTransactionSuccessful();
        } finally {
            DatabaseHelper.endTransaction();
        }
        CartManager.setCarts(fetched);
        proceed();
    }

    @Override
    public final void onFailure(Call<ArrayList<CartBackend>> call, Throwable error) {
        // Without the network, checkout still goes ahead when the cart already held is valid.
        proceed();
    }

    private void proceed() {
        if (callback == null) {
            return;
        }
        Activity activity = callback.activity;
        long cartId = callback.cartId;
        // findCartById answers an empty, invalid cart when the id is not held.
        if (CartManager.findCartById(cartId).valid) {
            openOrderSummary(activity, cartId);
        } else {
            CartManager.openMainTab(activity);
            activity.finish();
        }
    }

    private static void openOrderSummary(Activity activity, long cartId) {
        // checkingOut is reset before the order summary opens.
        CartManager.checkingOut = false;
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.checkout.activities.OrderSummaryActivity");
        intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
        // The result returns to the waiting screen with request code 80000.
        activity.startActivityForResult(intent, 80000);
    }
}
