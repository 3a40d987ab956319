package app.ui2;

import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.Field;

import java.util.List;

import model.AddressFieldUtils;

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

    /** The cart's shipping destination is told by its zip code. */
    public static boolean usesZipCode(ShipTo shipTo) {
        return shipTo == ShipTo.ZIP;
    }

    /** The cart's shipping destination is told by its state. */
    public static boolean usesState(ShipTo shipTo) {
        return shipTo == ShipTo.STATE;
    }

    /** Delivery is decided below the country (by state or zip), so the destination code counts. */
    public static boolean isShipToEnabled(ShipTo shipTo) {
        return shipTo != null && shipTo != ShipTo.COUNTRY;
    }

    /** Merchants ship by state: the ship-to row shows the user's state. */
    public static boolean isStateShipping(ShipTo shipTo) {
        return shipTo == ShipTo.STATE;
    }

    /** Merchants ship by zip code: the ship-to row shows the user's zip code. */
    public static boolean isZipCodeShipping(ShipTo shipTo) {
        return shipTo == ShipTo.ZIP;
    }

    /** The state field's codes that are among states, in the field's order. */
    public static List<String> filterStates(Field stateField, List<String> states) {
        return AddressFieldUtils.getMatchingValues(stateField, states);
    }
}
