/*
 * Positive-button handler of the clear-cart dialog. It records the delete event with the
 * fragment's tracker, then sends the delete for the fragment's current cart; DeleteCartCallback
 * handles the answer asynchronously.
 */
package app.fragments;

import android.content.DialogInterface;

import retrofit2.Call;

import analytics.Analytics;

public final class DeleteCartListener
implements DialogInterface.OnClickListener {

    public final CartDetailFragment fragment;

    public DeleteCartListener(CartDetailFragment forFragment) {
        fragment = forFragment;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        fragment.cartTracker.trackEvent(Analytics.AnalyticsEvent.CART_BUTTON_DELETE_CART);
        Call<Void> call = fragment.restInterface.deleteCart(fragment.cart.id);
        call.enqueue(new DeleteCartCallback(this));
    }
}
