/*
 * Declares a single hook that receives a ShoppingCartsOverviewFragment for injection.
 */
package app.fragments;

import com.soltator.elbevik.ShoppingCartsOverviewFragment;

public interface ShoppingCartsOverviewCallback {
    void injectShoppingCartsOverviewFragment(ShoppingCartsOverviewFragment fragment);
}
