/*
 * Immutable bundle of a backend cart item, its checkout price and a quantity. The constructor
 * takes the cart item first and the quantity last, and it stores each value unchecked.
 */
package app.holders;

import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

public final class CartPriceParams {
    public final int quantity;
    public final CartItemBackend cartItem;
    public final CheckoutPriceBackend checkoutPrice;

    public CartPriceParams(final CartItemBackend cartItem,
            final CheckoutPriceBackend checkoutPrice,
            final int quantity) {
        this.cartItem = cartItem;
        this.checkoutPrice = checkoutPrice;
        this.quantity = quantity;
    }
}
