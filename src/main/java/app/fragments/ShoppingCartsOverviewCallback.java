package app.fragments;

import com.soltator.elbevik.ShoppingCartsOverviewFragment;

/**
 * Callback that receives a ShoppingCartsOverviewFragment instance.
 */
public interface ShoppingCartsOverviewCallback {
    void accept(ShoppingCartsOverviewFragment fragment);
}
