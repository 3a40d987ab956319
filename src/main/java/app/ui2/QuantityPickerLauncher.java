/*
 * Collects launch options in public fields. launchPicker then packs them into Intent extras and
 * opens QuantityPickerBottomSheetActivity from the given activity. Set the fields before calling
 * launchPicker: reference-typed fields are sent only when non-null, while the primitive ids and
 * flags are always sent.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import on.BandType;

/**
 * Builder class to launch quantity picker
 */
public final class QuantityPickerLauncher {

    /**
     * Used both as the Context for the Intent and as the component that starts the activity.
     */
    public final FragmentActivity activity;

    public QuantityPickerLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    public String sourceString;

    public String userLabel;

    public SearchSource fromScreen;

    public long vintageId;

    public long requestedVintageId;

    public CheckoutPriceBackend checkoutPrice;

    /**
     * Sent under the key "merchant" as a boxed Long. When null, the extra is left out, so the
     * receiver gets its own default.
     */
    public Long merchantId;

    public Integer bottleCount;

    public CartBackend cart;

    public CartItemBackend cartItem;

    public BandType merchandizingBandType;

    public boolean showChange;

    public boolean hideCheckout;

    public final void launchPicker() {
        Context context = activity;
        Intent intent = new Intent(context, QuantityPickerBottomSheetActivity.class);

        if (sourceString != null) {
            intent.putExtra("source_string", sourceString);
        }
        if (userLabel != null) {
            intent.putExtra("user_label", userLabel);
        }
        if (fromScreen != null) {
            intent.putExtra("from_screen", fromScreen);
        }
        // Both ids are always written, so a field that was never set arrives as 0 rather than
        // absent.
        intent.putExtra("vintage_id", vintageId);
        intent.putExtra("requested_vintage_id", requestedVintageId);
        if (checkoutPrice != null) {
            intent.putExtra("checkout_price", checkoutPrice);
        }
        if (merchantId != null) {
            intent.putExtra("merchant", merchantId);
        }
        if (bottleCount != null) {
            // The Integer is written as an int extra, so the receiver must read it with the int
            // accessors.
            intent.putExtra("bottle_count", bottleCount);
        }
        if (cart != null) {
            intent.putExtra("ARG_CART_BACKEND", cart);
        }
        if (cartItem != null) {
            intent.putExtra("cart_item_backend", cartItem);
        }
        if (merchandizingBandType != null) {
            intent.putExtra("merchandizing_band_view_type", merchandizingBandType);
        }
        // Always written, so each flag arrives as false unless it was set.
        intent.putExtra("show_change", showChange);
        intent.putExtra("hide_checkout", hideCheckout);
        // Each call starts a new picker, so calling twice opens it twice.
        context.startActivity(intent);

    }

}
