package app.ui2;

import android.text.TextUtils;

import com.soltator.restmanager.vivinomodels.CartBackend;

/**
 * Compares address fields typed for checkout with the ones a cart holds.
 */
public final class AddressUtils {
    private AddressUtils() {
    }

    /**
     * Whether a new value replaces the stored one. Null and empty are the same value, and the
     * compare is case-sensitive: ("a", null) and ("a", "A") give true, (null, "") gives false.
     */
    public static boolean shouldUpdate(String value, String stored) {
        if (TextUtils.isEmpty(value) && TextUtils.isEmpty(stored)) {
            return false;
        }
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(stored)) {
            return true;
        }
        return !value.equals(stored);
    }

    /**
     * A field counts only when both the new value and the cart's value are non-empty and differ
     * ignoring case; clearing a field or filling an empty one is no change. A null cart gives
     * false.
     */
    public static boolean isAddressChanged(CartBackend cart, String state, String zip, String country) {
        return cart != null && (differs(state, cart.shipping_state) || differs(zip, cart.shipping_zip)
                || differs(country, cart.shipping_country));
    }

    private static boolean differs(String value, String stored) {
        return !TextUtils.isEmpty(value) && !TextUtils.isEmpty(stored) && !value.equalsIgnoreCase(stored);
    }
}
