package app.fragments;

import androidx.fragment.app.FragmentActivity;

import a20.b_2;
import a20.d_2;
import a20.z_2;

import app.ui2.CartManager;
import app.ui2.CartSummaryUtils;

/**
 * Handles the delete-cart request for the dialog's fragment.
 */
public final class DeleteCartCallback
implements d_2<Void> {

    public final DeleteCartListener listener;

    public DeleteCartCallback(DeleteCartListener forListener) {
        listener = forListener;
    }

    // Delete request failed
    @Override
    public final void b(b_2<Void> paramCall, Throwable paramThrowable) {
        CartSummaryUtils.showGenericError(listener.fragment.activity);
    }

    // Delete request answered
    @Override
    public final void e(b_2<Void> paramCall, z_2<Void> paramResp) {
        // The cart is dropped locally first. The activity is looked up again because the fragment
        // may have detached while the request ran.
        CartManager.removeCartById(listener.fragment.cart.id);
        FragmentActivity activity = listener.fragment.getActivity();
        if (activity != null) {
            activity.supportFinishAfterTransition();
        }
    }
}
