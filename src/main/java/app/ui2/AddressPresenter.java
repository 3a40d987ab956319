package app.ui2;

import android.view.View;

import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.Field;

import java.util.List;

import model.AddressFieldUtils;

/**
 * Rules on an address format's ship_to: which part of the address decides delivery (a null
 * ship_to, no format, answers false everywhere); and, as an instance, the "ship to" row of a list
 * screen with the scroll listener that fades its zip code in.
 */
public final class AddressPresenter {
    /** Told once the user has chosen a state or zip code to ship to. */
    public interface AddressCallback {
        void onSuccess();
    }

    /** The row that shows the state shipped to; found when the address format is known. */
    public View shipToContainer;

    /** Made once per presenter, so the list keeps one registration however often the row binds. */
    public ZipCodeScrollListener zipCodeScrollListener;

    public AddressPresenter() {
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

    /** Same as {@link #isShipToRestricted(ShipTo)}: a state change changes the carriers. */
    public static boolean hasCarrierOptions(ShipTo shipTo) {
        return isShipToRestricted(shipTo);
    }

    /** Same as {@link #isShipToPartial(ShipTo)}: a zip code change changes the pickup points. */
    public static boolean hasPickupOptions(ShipTo shipTo) {
        return isShipToPartial(shipTo);
    }

    /** Same as {@link #needsState(ShipTo)}. */
    public static boolean isStateRequired(ShipTo shipTo) {
        return needsState(shipTo);
    }

    /** Same as {@link #needsZip(ShipTo)}. */
    public static boolean isZipRequired(ShipTo shipTo) {
        return needsZip(shipTo);
    }

    /** Same as {@link #needsState(ShipTo)}. */
    public static boolean requiresState(ShipTo shipTo) {
        return needsState(shipTo);
    }

    /** Same as {@link #needsZip(ShipTo)}. */
    public static boolean requiresZipCode(ShipTo shipTo) {
        return needsZip(shipTo);
    }
}
