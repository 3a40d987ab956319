/*
 * Handles the answer to the delete request that DeleteCartListener sends. A failure or an
 * unsuccessful status shows a generic error and keeps the cart. Success removes the cart from
 * CartManager and closes the screen if the fragment still has an activity.
 */
package app.fragments;

import androidx.fragment.app.FragmentActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui2.CartManager;
import app.ui2.CartSummaryUtils;

public final class DeleteCartCallback
implements Callback<Void> {

    public final DeleteCartListener listener;

    public DeleteCartCallback(DeleteCartListener forListener) {
        listener = forListener;
    }

    // Delete request failed
    @Override
    public final void onFailure(Call<Void> paramCall, Throwable paramThrowable) {
        CartSummaryUtils.showGenericError(listener.fragment.activity);
    }

    // Delete request answered
    @Override
    public final void onResponse(Call<Void> paramCall, Response<Void> paramResp) {
        if (!paramResp.isSuccessful()) {
            CartSummaryUtils.showGenericError(listener.fragment.activity);
            return;
        }
        // The cart is removed locally before the activity check, so removal happens even when the
        // fragment is detached.
        CartManager.removeCartById(listener.fragment.cart.id);
        FragmentActivity activity = listener.fragment.getActivity();
        if (activity != null) {
            activity.supportFinishAfterTransition();
        }
    }
}
