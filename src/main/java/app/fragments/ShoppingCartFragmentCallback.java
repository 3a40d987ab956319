/*
 * Declares a single hook that receives a ShoppingCartFragment for injection.
 */
package app.fragments;

import com.soltator.elbevik.ShoppingCartFragment;

public interface ShoppingCartFragmentCallback {
    void injectShoppingCartFragment(ShoppingCartFragment fragment);
}
