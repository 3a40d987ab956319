package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;

import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.Field;

import java.io.Serializable;
import java.util.ArrayList;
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

    /**
     * Shows the state selector in rootView's state_layout: a "ship to" row naming the state the
     * user ships to (the country when no state is stored yet); a tap opens the state picker for
     * the user's country, offering only the given states. recyclerView and scrollThreshold are
     * taken for a list screen whose row fades while scrolling; a screen without a list passes null.
     */
    public void show(SearchSource source, Activity activity, RecyclerView recyclerView, View rootView, Float scrollThreshold, List<?> states) {
        ViewGroup stateLayout = rootView != null ? (ViewGroup) rootView.findViewById(com.soltator.views.R.id.state_layout) : null;
        if (stateLayout == null) {
            return;
        }
        SharedPreferences preferences = CoreApplication.instance.getPreferences();
        final String country = preferences.getString("pref_key_country", "");
        String state = preferences.getString("pref_key_state", null);
        TextView row = new TextView(activity);
        row.setText(activity.getString(com.soltator.views.R.string.ship_to_x, (TextUtils.isEmpty(state) ? country : state).toUpperCase()));
        final ArrayList<Object> stateFilters = states != null ? new ArrayList<Object>(states) : null;
        row.setOnClickListener(v -> openAddressInput(activity, source, "state_selector", country, false, null, null, stateFilters));
        stateLayout.removeAllViews();
        stateLayout.addView(row);
        stateLayout.setVisibility(View.VISIBLE);
        shipToContainer = row;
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

    /**
     * Opens the shipping destination picker (the state to ship to) for country. fromScreen and
     * source name the caller for tracking; addToCartArgs (a Serializable, or null) is the pending
     * add-to-cart the picker completes; cartId the cart whose destination is set; stateFilters
     * (a Serializable list, or null) the states to offer.
     */
    public static void openAddressInput(Context context, SearchSource fromScreen, String source, String countryCode,
            boolean fromPill, Object addToCartArgs, Long cartId, Object stateFilters) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.soltator.activities.SelectShippingDestinationActivity");
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("FROM_SCREEN", fromScreen);
        intent.putExtra("source", source);
        intent.putExtra("ARG_FROM_PILL", fromPill);
        if (addToCartArgs instanceof Serializable) {
            intent.putExtra("arg_model", (Serializable) addToCartArgs);
        }
        if (cartId != null) {
            intent.putExtra("ARG_SHOPPING_CART_ID", cartId.longValue());
        }
        if (stateFilters instanceof Serializable) {
            intent.putExtra("ARG_STATE_FILTERS", (Serializable) stateFilters);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Same as {@link #openAddressInput}: asks for the state a cart ships to. */
    public static void showStateInput(Context context, SearchSource fromScreen, String source, String countryCode,
            boolean fromPill, Object addToCartArgs, Long cartId, Object stateFilters) {
        openAddressInput(context, fromScreen, source, countryCode, fromPill, addToCartArgs, cartId, stateFilters);
    }

    /** Same as {@link #openAddressInput}: the "ship to" row asks for the destination. */
    public static void showAddressDialog(Context context, SearchSource fromScreen, String source, String countryCode,
            boolean fromPill, Object addToCartArgs, Long cartId, Object stateFilters) {
        openAddressInput(context, fromScreen, source, countryCode, fromPill, addToCartArgs, cartId, stateFilters);
    }
}
