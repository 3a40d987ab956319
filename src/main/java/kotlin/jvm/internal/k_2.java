package kotlin.jvm.internal;

import com.soltator.restmanager.vivinomodels.CartBackend;

/**
 * R8-merged checks of the checkout screens, one per case.
 */
public final class k_2 {

    private k_2() {
    }

    /**
     * Case 1: the card payment methods (card, iDEAL, Bancontact, Google Pay) are offered for the
     * cart. Case 2: PayPal is offered for the cart. Both need a cart that the shop can take an order
     * for: loaded, valid and with something to pay.
     */
    public static boolean U(int kind, CartBackend cart) {
        switch (kind) {
            case 1:
            case 2:
                return cart != null && cart.valid && cart.hasAtLeastOneValidItem();
            default:
                throw new IllegalArgumentException("unknown case " + kind);
        }
    }
}
