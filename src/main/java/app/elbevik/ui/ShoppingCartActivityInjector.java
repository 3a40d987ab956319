/*
 * Declares a single callback that receives a ShoppingCartActivity to act on it.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.ShoppingCartActivity;

public interface ShoppingCartActivityInjector {
    void injectShoppingCart(ShoppingCartActivity shoppingCartActivity);
}
