/*
 * Handles the address format loaded for one cart. An error only clears the activity's loading
 * state. A format that carries a ship-to value starts a one-off task for that cart. A missing
 * format or ship-to value shows a generic error message. Nothing happens once the activity is
 * finishing.
 */
package app.elbevik.ui;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.ArrayList;
import executors.TaskExecutor;

import app.ui2.CartManager;

/**
 * Receives the address format loaded for a cart.
 */
public final class CartAddressCallback implements CartManager.AddressCallback {
    public final CartsOverviewActivity activity;
    public final CartBackend cartBackend;

    public CartAddressCallback(CartsOverviewActivity activity, CartBackend cartBackend) {
        this.activity = activity;
        this.cartBackend = cartBackend;
    }

    @Override
    public void onError(String error) {
        activity.setLoading(false);
    }

    @Override
    public void onAddressFormat(AddressFormat addressFormat) {
        // Returning here means no views are touched and no message is shown on a closing screen;
        // the loading state stays as it was.
        if (activity.isFinishing()){
            return;
        }
        activity.setLoading(false);
        ShipTo shipTo = addressFormat != null ? addressFormat.ship_to : null;
        if (shipTo != null){
            // Loading is switched back on because further work for this cart starts below.
            activity.setLoading(true);
            androidx.room.n_2 shipToUpdate = new androidx.room.n_2(7, this, cartBackend, shipTo);
            // The task takes a list of carts, so the single cart is wrapped in a list sized for
            // one element.
            ArrayList<CartBackend> carts = new ArrayList<>(1);
            carts.add(cartBackend);
            TaskExecutor.runOnce(new androidx.room.TaskRunnable(7, activity, carts, shipToUpdate));
        } else {
            CoreApplication.showMessage(activity, activity.getString(R.string.something_went_wrong_please_try_again_later));
        }
    }
}
