/*
 * Checks k_2.U with case numbers and with carts from cart, which sets the cart's valid flag and
 * one item's valid flag independently so each can fail alone.
 */
package kotlin.jvm.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

import java.util.ArrayList;

import org.junit.Test;

/** The checkout's payment methods are offered only for a cart that an order can be made of. */
public class PaymentMethodChecksTest {

    /**
     * The cart always has exactly one item, so an invalid cart and a cart with an invalid item
     * differ by a single flag.
     */
    private static CartBackend cart(boolean valid, boolean itemValid) {
        CartBackend cart = new CartBackend();
        cart.valid = valid;
        cart.items = new ArrayList<>();
        CartItemBackend item = new CartItemBackend();
        item.valid = itemValid;
        cart.items.add(item);
        return cart;
    }

    @Test
    public void validCartWithValidItemOffersCardAndPayPal() {
        assertTrue(k_2.U(1, cart(true, true)));
        assertTrue(k_2.U(2, cart(true, true)));
    }

    @Test
    public void missingOrInvalidCartOffersNothing() {
        assertFalse(k_2.U(1, null));
        assertFalse(k_2.U(2, cart(false, true)));
        assertFalse(k_2.U(1, cart(true, false)));
    }

    /**
     * A case number outside the two exercised above is expected to throw IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException.class)
    public void unknownCaseFails() {
        k_2.U(3, cart(true, true));
    }
}
