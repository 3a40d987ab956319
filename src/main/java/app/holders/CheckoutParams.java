/*
 * Immutable pair of an item id and a checkout price. The constructor takes the id first, before
 * the price.
 */
package app.holders;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

public final class CheckoutParams {
    public final CheckoutPriceBackend checkoutPrice;
    public final long itemId;

    public CheckoutParams(final long itemId, final CheckoutPriceBackend checkoutPrice) {
        this.itemId = itemId;
        this.checkoutPrice = checkoutPrice;
    }
}
