/*
 * Handles the server's answer to a cart-item delete request. On success it hands the returned cart
 * to the caller's callback, queues deletion of the cart when no items are left, and can log a
 * removal analytics event. On an HTTP error or a network failure it shows an error instead. In
 * every outcome onLoadingFinished is called last, so a loading state started by the requester
 * always ends.
 */
package app.ui2;

import androidx.fragment.app.FragmentActivity;
import androidx.work.Data;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import analytics.Analytics;

import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.RemoveEmptyCartsWorker;

import java.util.ArrayList;

public final class CartRemovalCallback implements Callback<CartBackend> {

    public final FragmentActivity activity;
    public final CartSummaryUtils.CartActionCallback callback;
    /**
     * When true, a successful response also fires the CART_BUTTON_REMOVE_WINE event with the
     * cart's analytics parameters.
     */
    public final boolean trackRemoval;

    public CartRemovalCallback(FragmentActivity activity, CartSummaryUtils.CartActionCallback callback, boolean trackRemoval) {
        this.activity = activity;
        this.callback = callback;
        this.trackRemoval = trackRemoval;
    }

    @Override
    public void onFailure(Call<CartBackend> call, Throwable t) {
        CartSummaryUtils.showGenericError(activity);
        callback.onLoadingFinished();
    }

    @Override
    public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
        // A null activity skips all handling, including the cart update, but the loading end at
        // the bottom still runs.
        if (activity != null) {
            if (response.isSuccessful()) {
                CartBackend cartBackend = response.body();

                if (cartBackend != null) {
                    ArrayList<CartItemBackend> items = cartBackend.items;

                    // A cart whose item list is null or empty is queued for deletion by its id
                    // under the queue name queue_delete_cart.
                    if (items == null || items.isEmpty()) {
                        long cartId = cartBackend.id;
                        Data data = new Data.Builder().putLong("cart_id", cartId).build();
                        ConnectedWorker.enqueueAppend(data, RemoveEmptyCartsWorker.class, "queue_delete_cart");
                    }
                }

                // This runs even when the body is null, so the callback must accept a null cart;
                // the analytics parameters are built from that same possibly-null cart.
                callback.onCartUpdated(cartBackend);

                if (trackRemoval) {
                    Analytics.getInstance().trackEvent(Analytics.Event.CART_BUTTON_REMOVE_WINE,
                            CartSummaryUtils.buildCartAnalyticsParams(cartBackend));
                }

            } else {
                CartSummaryUtils.showErrorSnackbar(activity, response);
            }
        }
        callback.onLoadingFinished();
    }
}
