package callbacks;

import android.app.Activity;

import app.ui2.CartManager;

/**
 * What a cart fetch started from the order summary screen reports back to: the cart the user
 * wants to check out and the screen that waits for it.
 */
public final class ResultCallback implements CartManager.CartObserver {
    public final long cartId;
    public final Activity activity;

    public ResultCallback(long cartId, Activity activity) {
        this.cartId = cartId;
        this.activity = activity;
    }
}
