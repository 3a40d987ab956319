package db;

/**
 * Callbacks of the cart store.
 */
public final class CartCallbacks {

    private CartCallbacks() {
    }

    /**
     * Told that the express cart has been cleared; app.ui2.NoOpCallback is the one that does
     * nothing on it.
     */
    public interface IsExpressCartCleared {
    }
}
