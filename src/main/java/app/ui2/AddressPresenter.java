package app.ui2;

import com.soltator.jsonModels.ShipTo;

/**
 * Rules on an address format's ship_to: which part of the address decides delivery. A null
 * ship_to (no format) answers false everywhere.
 */
public final class AddressPresenter {
    private AddressPresenter() {
    }

    /** Delivery is limited by state, so carriers and prices change with the state. */
    public static boolean isShipToRestricted(ShipTo shipTo) {
        return shipTo == ShipTo.STATE;
    }

    /** Delivery reaches only part of the country, told by zip code. */
    public static boolean isShipToPartial(ShipTo shipTo) {
        return shipTo == ShipTo.ZIP;
    }

    /** Delivery depends on the state, so a cart needs one. */
    public static boolean needsState(ShipTo shipTo) {
        return shipTo == ShipTo.STATE;
    }

    /** Delivery depends on the zip code, so a cart needs one. */
    public static boolean needsZip(ShipTo shipTo) {
        return shipTo == ShipTo.ZIP;
    }
}
