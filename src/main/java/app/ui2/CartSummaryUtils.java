/*
 * Holds the static helpers and view holders behind the cart and order summary screens. The two
 * update methods first check for a network connection and then send a cart change through the API
 * client. They report through CartActionCallback: onLoadingStarted before the request,
 * onCartUpdated with the resulting cart, and onLoadingFinished afterwards, with snackbars for
 * errors. The country checks compare the cart's shipping country with the user's stored country
 * preference and consult CartManager.shippingCountries for per-cart exceptions.
 * CartSummaryViewHolder draws a summary from any CartSummaryData source: bind wraps a CartBackend
 * in that interface, and bindSummary resets and fills the rows according to flags set on the
 * holder beforehand.
 */
package app.ui2;

import app.ui.ClickDispatcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CartItemsAdapter;
import app.click.ActionClickListener;
import app.locale.LocaleProvider;

import analytics.Analytics;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.CoreApplication;
import com.soltator.checkout.activities.OrderSummaryBaseActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.Extra;
import com.soltator.jsonModels.PlusSubscription;
import com.soltator.jsonModels.PlusSubscriptionPlan;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.ShipTo;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.requestbodies.PutCartItem;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;
import com.soltator.views.WhitneyButton;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import androidx.core.content.ContextCompat;
import com.squareup.picasso.Picasso;

public abstract class CartSummaryUtils {

    /** Told when the user turns ice packs on or off, or asks to see their offer again. */
    public interface ShippingToggleListener {
        void onToggle(boolean needsIcePack);

        void onRetry();
    }

    /**
     * Changes one item's bottle count on the server. The bottle type comes from the given price,
     * and the seen image and seen vintage ids are copied from the item. When offline, only the
     * no-connection notice is shown and no callback runs.
     */
    public static void updateCartItemQuantity(final FragmentActivity context,
                                              final CartActionCallback callback,
                                              long cartId,
                                              final CartItemBackend cartitem,
                                              CheckoutPriceBackend price,
                                              final int amount) {
        if (app.ui.AppUtils.isNetworkConnected()) {
            callback.onLoadingStarted();

            PutCartItem item = new PutCartItem(
                    price.bottle_type_id,
                    amount,
                    cartitem.seen_image,
                    cartitem.seen_vintage_id);

            network2.ApiClient.getApi().updateCartItem(cartId,
                    cartitem.id, item)
                    .enqueue(new Callback<CartBackend>() {
                        // A transport failure shows the generic error and ends loading without
                        // calling onCartUpdated, so the caller keeps the cart it already has.
                        @Override
                        public final void onFailure(Call<CartBackend> call, Throwable t) {
                            showGenericError(context);
                            callback.onLoadingFinished();
                        }

                        @Override
                        public final void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
                            // With no activity, nothing is shown or tracked, but onLoadingFinished
                            // below still runs, so loading state ends once any response arrives.
                            if (context != null) {
                                if (response.isSuccessful()) {
                                    CartBackend cart = response.body();
                                    callback.onCartUpdated(cart);
                                    // Tracking uses the cart the server returned, so the analytics
                                    // carry the new bottle count.
                                    Analytics.getInstance().track(Analytics.AnalyticsEvent.CART_BUTTON_CHANGE_NUMBER_OF_BOTTLES,
                                            buildCartAnalyticsParams(cart));
                                } else {
                                    showErrorSnackbar(context, response);
                                }
                            }
                            callback.onLoadingFinished();
                        }
                    });
        } else {
            CoreApplication.showNoConnection(context);
        }
    }

    /**
     * Shows generic error snackbar. Used when it is not possible to obtain response body for some
     * reason.
     */
    public static void showGenericError(final FragmentActivity context) {
        // Does nothing without an activity. The snackbar is attached to the activity's content
        // view, and duration 0 is Snackbar.LENGTH_LONG.
        if (context != null) {
            Snackbar.make(
                    context.findViewById(android.R.id.content),
                    R.string.something_went_wrong_please_try_again_later,
                    0)
                    .show();
        }
    }

    /**
     * Shows error snackbar. Prefers error message from {@link ErrorResponse}. If it is not possible
     * to obtain ErrorResponse, shows generic error.
     *
     * @see #showGenericError(FragmentActivity)
     */
    public static void showErrorSnackbar(final FragmentActivity context, Response errorResponse) {
        if (context != null) {
            // Any exception raised while reading the error or showing the snackbar falls back to
            // the generic message.
            try {
                ErrorResponse e = androidx.compose.ui.platform.n2_2.b0(errorResponse);

                // When no error object or error entry is available, the plain R.string.error text
                // is shown instead.
                String message = e != null && e.getError() != null
                        ? e.getError().getMessage()
                        : context.getString(R.string.error);

                Snackbar.make(context.findViewById(android.R.id.content),
                        message,
                        0)
                        .show();

            } catch (Exception e) {
                showGenericError(context);
            }
        }
    }

    /**
     * Shows snackbar with given message
     *
     * @param message       message to display
     */
    public static void showSnackbar(OrderSummaryBaseActivity context, String message) {
        // A null activity shows nothing.
        if (context != null) {
            Snackbar.make(context.findViewById(android.R.id.content),
                    message, 0)
                    .show();
        }
    }

    /**
     * Checks if merchant can ship to users country.
     *
     * @see #isShippingToOtherCountry(CartBackend)
     */
    public static boolean canShipToCountry(CartBackend cart) {
        // Only a cart that ships abroad needs the lookup. The user's country code, defaulting to
        // "us", must be listed under this cart's id in CartManager.shippingCountries. Example: a
        // cart shipping to "de" for a "us" user passes only if the entry for its id contains "us".
        // An empty map or a missing entry gives false, and the list match is case-sensitive.
        if (isShippingToOtherCountry(cart)) {
            HashMap<Long, List<String>> countries = CartManager.shippingCountries;
            if (!countries.isEmpty() && countries.containsKey(cart.id)) {
                String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
                return countries.get(cart.id).contains(country);
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the alternating name-and-value array that the analytics tracker takes: eight pairs in
     * sixteen elements. A null item list counts as 0 items, and a null currency is sent as the
     * text "null".
     */
    public static Serializable[] buildCartAnalyticsParams(CartBackend cart) {
        return new Serializable[]{
                "Subtotal amount", cart.subtotal_amount,
                "Shipping amount", cart.shipping_amount,
                "Tax amount", cart.tax_amount,
                "Currency", String.valueOf(cart.currency),
                "Bottle count", cart.total_bottle_count,
                "Item count", cart.items != null ? cart.items.size() : 0,
                "Cart id", cart.id,
                "Merchant id", cart.merchant_id
        };
    }

    /**
     * False when either country is empty, so an unknown shipping country never counts as foreign.
     * The comparison ignores case, so "US" and "us" match.
     */
    public static boolean isShippingToOtherCountry(CartBackend cart) {
        String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");

        return !TextUtils.isEmpty(cart.shipping_country) &&
                !TextUtils.isEmpty(country) &&
                !cart.shipping_country.equalsIgnoreCase(country);
    }

    /**
     * The Plus band is not offered for a cart that ships to a country other than the user's, where
     * Plus prices and free shipping do not apply.
     */
    public static boolean isPlusHidden(CartBackend cart) {
        // A null cart also counts as hidden.
        return cart == null || isShippingToOtherCountry(cart);
    }

    /**
     * Null and empty strings count as equal. Otherwise the comparison is case-sensitive, unlike
     * the address checks below, so "a" and "A" differ.
     */
    public static boolean isStringDifferent(String s1, String s2) {
        if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
            return false;
        }

        if ((!TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) || (TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2))) {
            return true;
        }

        // Both strings are non-empty at this point, so s1 cannot be null.
        return !s1.equals(s2);
    }

    /**
     * A field counts as changed only when both the new value and the cart's value are non-empty
     * and they differ ignoring case. Filling in or clearing a field is therefore not a change, and
     * a null cart gives false. Example: zip "10001" against "10002" is a change, while "" against
     * "10002" is not.
     */
    public static boolean hasShippingAddressChanged(CartBackend cart, String shipping_state, String shipping_zip, String shipping_country) {
        return cart != null && ((!TextUtils.isEmpty(shipping_state) && !TextUtils.isEmpty(cart.shipping_state) && !shipping_state.equalsIgnoreCase(cart.shipping_state)) ||
                (!TextUtils.isEmpty(shipping_zip) && !TextUtils.isEmpty(cart.shipping_zip) && !shipping_zip.equalsIgnoreCase(cart.shipping_zip)) ||
                (!TextUtils.isEmpty(shipping_country) && !TextUtils.isEmpty(cart.shipping_country) && !shipping_country.equalsIgnoreCase(cart.shipping_country)));
    }

    /**
     * Resends the cart's current country, state, zip, carrier and pickup location together with
     * the new ice pack choice. The cart context is passed only when the payment method is to be
     * deleted. millisecondsTillShipping is forwarded unchanged.
     */
    public static void updateCartShipping(final FragmentActivity context,
                                          final CartActionCallback callback,
                                          final CartBackend cart,
                                          boolean ice_pack,
                                          boolean delete_payment_method,
                                          Long millisecondsTillShipping) {
        if (app.ui.AppUtils.isNetworkConnected()) {
            callback.onLoadingStarted();

            // An existing coupon is resent only when its code is non-empty, so a blank code goes
            // out as null.
            String coupon_code = null;
            if (cart.coupon_discount != null &&
                    cart.coupon_discount.code != null &&
                    !TextUtils.isEmpty(cart.coupon_discount.code)) {
                coupon_code = cart.coupon_discount.code;
            }

            PutCartBody cartBody = new PutCartBody(
                    coupon_code,
                    cart.shipping_country,
                    cart.shipping_state,
                    ice_pack,
                    cart.shipping_zip,
                    cart.carrier_service_system_id,
                    cart.pickup_location_id);

            network2.ApiClient.getApi().updateCart(cart.id,
                    cartBody, delete_payment_method ? CartManager.getCartContext() : null,
                    null,
                    millisecondsTillShipping
            ).enqueue(new Callback<CartBackend>() {
                // A failure, an error response and no connection all hand the original cart back
                // through onCartUpdated, so the caller redraws from the state before the change.
                @Override
                public final void onFailure(Call<CartBackend> call, Throwable t) {
                    showGenericError(context);
                    callback.onCartUpdated(cart);
                    callback.onLoadingFinished();
                }

                @Override
                public final void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
                    // When the activity is gone, onCartUpdated is skipped entirely, but loading
                    // still finishes.
                    if (context != null) {
                        if (response.isSuccessful()) {
                            callback.onCartUpdated(response.body());
                        } else {
                            showErrorSnackbar(context, response);
                            callback.onCartUpdated(cart);
                        }
                    }
                    callback.onLoadingFinished();
                }
            });
        } else {
            // Offline, loading never started, so only onCartUpdated runs here.
            CoreApplication.showNoConnection(context);
            callback.onCartUpdated(cart);
        }
    }

    /**
     * Loads merchant availability for given vintage.
     *
     * @param merchantAvailability just a cache for the request
     */
    public static void loadMerchantAvailability(FragmentActivity context,
                                                TextView merchantAvailabilityTextView,
                                                Vintage vintage,
                                                HashMap<Long, Integer> merchantAvailability,
                                                SuccessCallback callback) {
        // The text stays hidden unless a cached count exists for the vintage.
        merchantAvailabilityTextView.setVisibility(View.GONE);
        if (merchantAvailability.containsKey(vintage.getId())) {
            int availability = merchantAvailability.get(vintage.getId());
            // The cached count serves as both the plural quantity and the format argument.
            merchantAvailabilityTextView.setText(
                    context.getResources().getQuantityString(
                            R.plurals.available_from_n_other_merchants, availability, availability));
            merchantAvailabilityTextView.setVisibility(View.VISIBLE);
        } else if (!merchantAvailability.containsKey(vintage.getId())) {
            // Caching 0 before the request means that a later call for the same vintage, even
            // while this request is in flight, shows a count of 0 instead of requesting again.
            // MerchantPricesCallback receives this same map along with the success callback.
            merchantAvailability.put(vintage.getId(), 0);

            // Here the country defaults to an empty string, unlike the "us" default in the country
            // checks, and the state may be null.
            String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
            String state = CoreApplication.instance.getPreferences().getString("pref_key_state", null);

            MerchantPricesCallback merchantPricesCallback = new MerchantPricesCallback(vintage,
                    callback, merchantAvailability);

            network2.ApiClient.getApi().getMerchantCheckoutPricesAndAvailability(
                    vintage.getId(), country, state
            ).enqueue(merchantPricesCallback);
        }

    }

    /**
     * Looks up each row view once, when the holder is created. Each cast assumes the view type in
     * the layout.
     */
    public static final class CartItemViewHolder extends RecyclerView.ViewHolder {
        public final View contentContainer;
        public final ImageView wineImage;
        public final ImageView invalidImage;
        public final TextView wineCount;
        public final TextView wineryName;
        public final TextView wineName;
        public final TextView bottleCountText;
        public final TextView bottleAmountText;
        public final TextView bottleType;
        public final TextView discountFromPrice;
        public final TextView itemTotal;
        public final TextView promoMessage;
        public final TextView removeButton;
        public final WhitneyButton bottleCountButton;
        public final TextView buyAgainButton;
        public final TextView notAvailableWarningText;
        public final TextView notAvailableInOtherStoreText;

        public CartItemViewHolder(View inflate) {
            super(inflate);

            contentContainer = inflate.findViewById(R.id.content_container);

            wineImage = (ImageView) inflate.findViewById(R.id.wine_image);
            invalidImage = (ImageView) inflate.findViewById(R.id.image_invalid);
            wineCount = (TextView) inflate.findViewById(R.id.wine_count);
            wineryName = (TextView) inflate.findViewById(R.id.winery_name);
            wineName = (TextView) inflate.findViewById(R.id.wine_name);
            bottleCountText = (TextView) inflate.findViewById(R.id.bottle_count_text_view);
            bottleAmountText = (TextView) inflate.findViewById(R.id.bottle_amount_text_view);
            bottleType = (TextView) inflate.findViewById(R.id.bottle_type);
            discountFromPrice = (TextView) inflate.findViewById(R.id.discount_from_price);
            itemTotal = (TextView) inflate.findViewById(R.id.item_total);
            promoMessage = (TextView) inflate.findViewById(R.id.promo_message);
            removeButton = (TextView) inflate.findViewById(R.id.remove);
            bottleCountButton = (WhitneyButton) inflate.findViewById(R.id.bottle_count);
            buyAgainButton = (TextView) inflate.findViewById(R.id.buy_again_button);
            inflate.findViewById(R.id.not_available_container);
            notAvailableWarningText = (TextView) inflate.findViewById(R.id.not_available);
            notAvailableInOtherStoreText = (TextView) inflate.findViewById(R.id.available_at);
            inflate.findViewById(R.id.plus_status_banner);
        }
    }

    /**
     * Delivers a single Long result, which may be null.
     */
    public interface LongCallback {
        void onResult(Long value);
    }

    /**
     * Passed on to MerchantPricesCallback by loadMerchantAvailability.
     */
    public interface SuccessCallback {
        void onSuccess();
    }

    public interface StateCallback {
        void onStateChanged(boolean enabled);

        void onCleared();
    }

    /**
     * In the update methods above, onLoadingStarted comes before the request and onLoadingFinished
     * after its outcome. onCartUpdated carries either the server's cart or, in updateCartShipping,
     * the unchanged cart after a failure.
     */
    public interface CartActionCallback {
        void onCartUpdated(CartBackend cart);

        void onLoadingStarted();

        void onLoadingFinished();
    }

    /** Told when a vintage was removed from the cart, so it is no longer listed as unavailable. */
    public interface MerchantSelectListener {
        void onMerchantSelected(Long vintageId);
    }

    /**
     * Draws one merchant's cart or order summary into an inflated layout. bindSummary reads the
     * public flags below, so they must be set before binding, and changing them afterwards needs
     * another bind to take effect.
     */
    public static final class CartSummaryViewHolder {

        public final Context context;
        public final ImageView merchantLogo;
        public final View promoDiscountContainer;
        public final View icePacksContainer;
        public final View shippingContainer;
        public final View subtotalContainer;
        public final View taxContainer;
        public final View totalContainer;
        public final View merchantShipsToContainer;
        public final View warningMessageContainer;
        public final View shippingMessageContainer;
        public final View openStorefrontContainer;
        public final View emptyCartContainer;
        public final TextView merchantName;
        public final TextView shippingMessage;
        public final TextView merchantShipsToMessage;
        public final TextView warningMessage;
        public final TextView promoDiscountText;
        public final TextView icePacksPrice;
        public final SpannableTextView shippingLabel;
        public final TextView shippingPrice;
        public final TextView subtotalPrice;
        public final TextView taxPrice;
        public final TextView taxLabel;
        public final TextView totalPrice;
        public final LinearLayout itemsInCart;
        public final LinearLayout extrasContainer;
        public final RecyclerView cartItemsRecycler;
        public final View cartItemsDivider;
        public final View plusStatusBanner;

        //Show options
        public boolean showSubtotal = false;
        /**
         * Allows the notice that the merchant does not ship to the user's country when the cart
         * ships abroad.
         */
        public boolean showShipToWarning = true;
        /**
         * Allows the warning that some or all items are unavailable.
         */
        public boolean showUnavailableSummary = true;

        /**
         * Controls the block with the merchant logo, name and shipping message.
         */
        public boolean showMerchantInfo = true;
        /**
         * Shows the empty cart view when the data has no items.
         */
        public boolean showEmptyCart = false;
        //Do not calculate warning. Make it already visible.
        public boolean forceUnavailableWarning = false;
        //Show a summary row for each valid item.
        public boolean showItemRows = true;
        //Show the shipping, tax, ice pack and discount rows (when they apply).
        public boolean showShipping = true;
        public boolean showTax = true;
        public boolean showIcePack = true;
        public boolean showDiscount = true;
        //Adapter used for recycler
        public CartItemsAdapter adapter;
        //Use the plus wording for the non-clickable shipping label.
        public boolean isPlusUser = false;
        /**
         * When true, the shipping label gets a click listener. When false, it shows the
         * non-clickable wording from setShippingText.
         */
        public boolean clickableShipping = true;
        /**
         * When true, bindSummary leaves the Plus banner's visibility as it was.
         */
        public boolean hidePlusBanner = false;

        /**
         * Set true partway through bindSummary. It is set false again when there are no items, or
         * when the unavailable warning covers every item.
         */
        public boolean bound;

        /**
         * plusSubscription, plusPlan and isPlusMember are read by bind's data when the Plus checks
         * run, so they affect the next bind.
         */
        public PlusSubscription plusSubscription;
        public PlusSubscriptionPlan plusPlan = null;
        public boolean isPlusMember;
        /**
         * Decides, through AddressPresenter, whether the shipping label shows the zip or the
         * state.
         */
        public ShipTo shipTo;
        public SearchSource screenSource;

        /**
         * Finds each summary view once in the inflated layout.
         */
        public CartSummaryViewHolder(Context context, View inflate) {
            this.context = context;

            merchantLogo = (ImageView) inflate.findViewById(R.id.merchant_logo);
            promoDiscountContainer = inflate.findViewById(R.id.promo_discount_container);
            icePacksContainer = inflate.findViewById(R.id.ice_packs_container);
            shippingContainer = inflate.findViewById(R.id.shipping_container);
            subtotalContainer = inflate.findViewById(R.id.subtotal_container);
            taxContainer = inflate.findViewById(R.id.tax_container);
            totalContainer = inflate.findViewById(R.id.total_container);
            merchantShipsToContainer = inflate.findViewById(R.id.merchant_ships_to);
            warningMessageContainer = inflate.findViewById(R.id.warning_message_container);
            shippingMessageContainer = inflate.findViewById(R.id.shipping_message_container);
            openStorefrontContainer = inflate.findViewById(R.id.open_merchant_storefront);
            emptyCartContainer = inflate.findViewById(R.id.shopping_cart_empty_container);

            merchantName = (TextView) inflate.findViewById(R.id.merchant_name);
            shippingMessage = (TextView) inflate.findViewById(R.id.shipping_message);
            merchantShipsToMessage = (TextView) inflate.findViewById(R.id.merchant_ships_to_message);
            warningMessage = (TextView) inflate.findViewById(R.id.warning_message);
            inflate.findViewById(R.id.promo_discount_label);
            promoDiscountText = (TextView) inflate.findViewById(R.id.promo_discount);
            icePacksPrice = (TextView) inflate.findViewById(R.id.ice_packs_price);
            shippingLabel = (SpannableTextView) inflate.findViewById(R.id.shipping_label);
            shippingPrice = (TextView) inflate.findViewById(R.id.shipping);
            subtotalPrice = (TextView) inflate.findViewById(R.id.subtotal);
            taxLabel = (TextView) inflate.findViewById(R.id.tax_label);
            taxPrice = (TextView) inflate.findViewById(R.id.tax);
            inflate.findViewById(R.id.total_label);
            totalPrice = (TextView) inflate.findViewById(R.id.total);

            itemsInCart = (LinearLayout) inflate.findViewById(R.id.items_in_cart);
            extrasContainer = (LinearLayout) inflate.findViewById(R.id.extras_container);

            cartItemsRecycler = (RecyclerView) inflate.findViewById(R.id.detailed_cart_items_recycler_view);
            cartItemsDivider = inflate.findViewById(R.id.detailed_cart_items_divider);
            plusStatusBanner = inflate.findViewById(R.id.plus_status_banner);
        }

        /**
         * Returns BigDecimal.ZERO for a null amount and the amount itself otherwise.
         */
        public static BigDecimal orZero(CartSummaryViewHolder holder, BigDecimal value) {
            return value == null ? BigDecimal.ZERO : value;
        }

        /**
         * Wraps a CartBackend in CartSummaryData with an anonymous class whose methods read the
         * cart at call time, then binds with prices shown. Its purchase order getters return null,
         * so the tax row reads "included" without an amount and no extras are listed.
         */
        public final void bind(CartBackend cart, boolean showMerchantDescription) {
            bindSummary(new CartSummaryData() {
                @Override
                public final Long getCartId() {
                    return cart.id;
                }

                @Override
                public final boolean hasItems() {
                    return cart.items != null && !cart.items.isEmpty();
                }

                @Override
                public final boolean hasCouponDiscount() {
                    return cart.coupon_discount != null &&
                            !TextUtils.isEmpty(cart.coupon_discount.code);
                }

                // The coupon amount getters read coupon_discount without a null check. bindSummary
                // calls them only after hasCouponDiscount is true.
                @Override
                public final BigDecimal getCouponSubtotal() {
                    isItemsTaxIncluded();
                    return cart.coupon_discount.subtotal_amount;
                }

                @Override
                public final BigDecimal getCouponShippingAmount() {
                    return cart.coupon_discount.shipping_amount;
                }

                @Override
                public final BigDecimal getTotalAmount() {
                    return cart.total_amount;
                }

                @Override
                public final boolean isShippingToOtherCountry() {
                    return CartSummaryUtils.isShippingToOtherCountry(cart);
                }

                @Override
                public final boolean isTaxEstimate() {
                    return cart.is_tax_estimate;
                }

                @Override
                public final String getShippingZip() {
                    return cart.shipping_zip;
                }

                @Override
                public final boolean isValid() {
                    return cart.valid;
                }

                @Override
                public final String getShippingMessage() {
                    return cart.shipping_message;
                }

                @Override
                public final String getShippingCountry() {
                    return cart.shipping_country;
                }

                @Override
                public final String getShippingState() {
                    return cart.shipping_state;
                }

                @Override
                public final String getMerchantDescription() {
                    return (cart.merchant != null && !TextUtils.isEmpty(cart.merchant.getDescription()))
                            ? cart.merchant.getDescription()
                            : null;
                }

                @Override
                public final String getMerchantName() {
                    return (cart.merchant != null && !TextUtils.isEmpty(cart.merchant.getName()))
                            ? cart.merchant.getName()
                            : null;
                }

                @Override
                public final Long getMerchantId() {
                    return cart.merchant != null ? cart.merchant.getId() : null;
                }

                @Override
                public final boolean isPlusDiscountApplicable() {
                    // Reads the holder's isPlusMember and plusSubscription when called. It also
                    // needs the subscription's currency check to pass and the cart to ship within
                    // the user's country.
                    return isPlusMember && cart != null &&
                            plusSubscription != null && plusSubscription.currencyCheck(cart) &&
                            !CartSummaryUtils.isShippingToOtherCountry(cart) && isPlusMember;
                }

                @Override
                public final boolean isPlusShippingFree() {
                    // Free Plus shipping needs a plan whose currency check passes, Plus
                    // membership, and a cart that ships within the user's country.
                    return (cart != null &&
                            plusPlan != null && isPlusMember && plusPlan.currencyCheck(cart) &&
                            !CartSummaryUtils.isShippingToOtherCountry(cart));
                }

                @Override
                public final boolean isPlusEligible() {
                    // bindSummary uses this only to decide whether the storefront link may appear.
                    return cart.merchant != null &&
                            !cart.merchant.hidden &&
                            CartManager.isCartMerchantActive(cart);
                }

                @Override
                public final Uri getMerchantImageUri() {
                    // Null unless the merchant has an image with variations. In that case
                    // bindSummary loads the placeholder instead.
                    return cart.merchant != null &&
                            cart.merchant.image != null &&
                            cart.merchant.image.variations != null
                            ? cart.merchant.image.variations.medium_square : null;
                }

                @Override
                public final boolean isItemsTaxIncluded() {
                    return cart != null && cart.items_tax_included;
                }

                @Override
                public final BigDecimal getIcePackAmount() {
                    // Null when ice packs are off, which keeps the ice pack row hidden. With ice
                    // packs on, a missing amount becomes zero and the row shows "-".
                    BigDecimal mIcePackAmount = null;
                    if (cart.ice_pack) {
                        mIcePackAmount = orZero(CartSummaryViewHolder.this, cart.ice_pack_amount);
                    }
                    return mIcePackAmount;
                }

                @Override
                public final BigDecimal getTaxAmount() {
                    return cart.tax_amount;
                }

                @Override
                public final BigDecimal getShippingAmount() {
                    return cart.shipping_amount;
                }

                @Override
                public final Currency getCurrency() {
                    return cart.currency;
                }

                @Override
                public final String getInvalidMessage() {
                    return cart.invalid_message;
                }

                @Override
                public final int getItemsCount() {
                    return cart.items == null ? 0 : cart.items.size();
                }

                @Override
                public final BigDecimal getSubtotalAmount() {
                    return cart.subtotal_amount;
                }

                @Override
                public final CartSummaryItem getItem(int position) {
                    // Wraps the item in a new CartItemSummary on each call. position must be below
                    // getItemsCount.
                    final CartItemBackend orNull = cart.items.get(position);
                    return new CartItemSummary(orNull);
                }

                @Override
                public final PurchaseOrderFull getPurchaseOrderFull() {
                    return null;
                }

                @Override
                public PurchaseOrder getPurchaseOrder() {
                    return null;
                }

                @Override
                public CartBackend getCart() {
                    return cart;
                }

            }, true, showMerchantDescription);
        }

        /**
         * Redraws the summary from data onto a holder that may have been bound before. The order
         * of steps matters: shipping text written early is overwritten when the shipping amount is
         * zero, and the visibility rules at the end override rows made visible earlier.
         */
        public final void bindSummary(CartSummaryData data, boolean showPrices, boolean showMerchantDescription) {
            // These rows start hidden and are shown again below only when their data applies.
            promoDiscountContainer.setVisibility(View.GONE);
            icePacksContainer.setVisibility(View.GONE);
            merchantShipsToContainer.setVisibility(View.GONE);
            warningMessageContainer.setVisibility(View.GONE);
            taxContainer.setVisibility(View.VISIBLE);

            // The label uses the estimated wording when the tax is an estimate.
            taxLabel.setText(
                    data.isTaxEstimate()
                            ? R.string.shopping_cart_tax_estimated
                            : R.string.shopping_cart_tax);

            shippingContainer.setVisibility(View.VISIBLE);
            // shipTo decides between zip and state. If neither applies, or the chosen value is
            // empty, the label keeps its text from the previous bind.
            if (AddressPresenter.usesZipCode(shipTo)) {
                final String shipping_zip = data.getShippingZip();
                if (!TextUtils.isEmpty(shipping_zip)) {
                    if (clickableShipping) {
                        shippingLabel.setText(context.getString(R.string.shipping_to_x, shipping_zip));
                        shippingLabel.setOnClickListener(new ClickDispatcher(15, this, data));
                    } else {
                        setShippingText(shipping_zip);
                    }
                }
            } else if (AddressPresenter.usesState(shipTo)) {
                final String shipping_state = data.getShippingState();
                if (!TextUtils.isEmpty(shipping_state)) {
                    if (clickableShipping) {
                        shippingLabel.setText(context.getString(R.string.shipping_to_x, shipping_state));
                        shippingLabel.setOnClickListener(new ActionClickListener(13, this, data));
                    } else {
                        setShippingText(shipping_state);
                    }
                }
            }
            // The shipping price starts in the normal colour. The coupon and zero-shipping cases
            // below recolour it.
            shippingPrice.setTextColor(ContextCompat.getColor(context, R.color.smoke));

            shippingMessage.setVisibility(View.GONE);
            if (showMerchantInfo) {
                shippingMessageContainer.setVisibility(View.VISIBLE);
                // Both branches apply the same fit, crop and transformation. The placeholder
                // therefore looks like a logo, and a reused holder loses the previous merchant's
                // logo.
                if (data.getMerchantImageUri() != null) {
                    com.squareup.picasso.RequestCreator request = Picasso.get().load(data.getMerchantImageUri());
                    request.placeholder(R.drawable.thumbnail_placeholder_square);
                    request.error(R.drawable.thumbnail_placeholder_square);
                    request.noFade();
                    request.fit();
                    request.centerCrop();
                    request.transform(PicassoHelper.profileImageTransformation);
                    request.into(merchantLogo, null);
                } else {
                    com.squareup.picasso.RequestCreator request = Picasso.get().load(R.drawable.thumbnail_placeholder_square);
                    request.noFade();
                    request.fit();
                    request.centerCrop();
                    request.transform(PicassoHelper.profileImageTransformation);
                    request.into(merchantLogo, null);
                }

                merchantName.setText(data.getMerchantName());

                // When requested, the merchant description fills the message slot; otherwise the
                // shipping message does.
                if (showMerchantDescription) {
                    if (!TextUtils.isEmpty(data.getMerchantDescription())) {
                        shippingMessage.setText(data.getMerchantDescription());
                        shippingMessage.setVisibility(View.VISIBLE);
                    }
                } else if (!TextUtils.isEmpty(data.getShippingMessage())) {
                    shippingMessage.setText(data.getShippingMessage());
                    shippingMessage.setVisibility(View.VISIBLE);
                    shippingMessageContainer.setVisibility(View.VISIBLE);
                }
            } else {
                shippingMessageContainer.setVisibility(View.GONE);
            }

            // The merchant's storefront is the explore results of its wines.
            openStorefrontContainer.setOnClickListener(v -> {
                // The cart is read at click time, and for data without a cart the click does
                // nothing.
                CartBackend storefrontCart = data.getCart();
                if (storefrontCart != null) {
                    Intent intent = new Intent(context, com.soltator.activities.ExploreResultsActivity.class);
                    intent.putExtra("merchant_id", storefrontCart.merchant_id);
                    context.startActivity(intent);
                }
            });
            // The storefront link appears only for a Plus-eligible cart that can be shipped to the
            // user's country.
            openStorefrontContainer.setVisibility(View.GONE);
            if (data.isPlusEligible()) {
                if (data.getCart() != null && canShipToCountry(data.getCart())) {
                    openStorefrontContainer.setVisibility(View.VISIBLE);
                }
            }

            // Rows from the previous bind are removed before items and extras are added again.
            itemsInCart.removeAllViews();
            extrasContainer.removeAllViews();
            bound = true;
            // Uses the same lookup as canShipToCountry with the result inverted: the notice
            // appears when no per-cart entry lists the user's country. The country is named in the
            // app locale, so "us" in an English locale reads "United States".
            if (showShipToWarning && data.isShippingToOtherCountry()) {
                HashMap<Long, List<String>> countries = CartManager.shippingCountries;

                if (countries.isEmpty() || !countries.containsKey(data.getCartId())
                        || !countries.get(data.getCartId())
                        .contains(CoreApplication.instance.getPreferences().getString("pref_key_country", "us"))) {
                    merchantShipsToContainer.setVisibility(View.VISIBLE);
                    String shippingTo = new Locale("", CoreApplication.instance.getPreferences().getString("pref_key_country", "us"))
                            .getDisplayCountry(LocaleProvider.getInstance().getLocale());
                    merchantShipsToMessage.setText(context.getString(R.string.this_merchant_does_not_ship_to_x, shippingTo));
                }
            }

            // The detailed recycler appears only when items exist and an adapter has been set.
            cartItemsRecycler.setVisibility(View.GONE);
            cartItemsDivider.setVisibility(View.GONE);

            boolean hasValidItems = false;
            int unavailableCount = 0;
            if (data.hasItems()) {
                if (adapter != null) {
                    cartItemsRecycler.setAdapter(adapter);
                    cartItemsRecycler.setVisibility(View.VISIBLE);
                    cartItemsDivider.setVisibility(View.VISIBLE);
                }

                // Valid items may get a summary row. Invalid items are only counted, for the
                // warning below.
                for (int i = 0; i < data.getItemsCount(); i++) {
                    CartSummaryItem item = data.getItem(i);
                    if (item.isValid()) {
                        hasValidItems = true;
                        if (showItemRows) {
                            View inflate = LayoutInflater.from(context).inflate(R.layout.item_in_cart_summary, itemsInCart, false);

                            final TextView wineName = (TextView) inflate.findViewById(R.id.wine_name);
                            final TextView itemDiscountedFrom = (TextView) inflate.findViewById(R.id.item_discounted_from);
                            final TextView itemTotal = (TextView) inflate.findViewById(R.id.item_total);
                            // The row shows the bottle count together with the wine name.
                            wineName.setText(context.getString(R.string.wine_with_amount, item.getItemCount(),
                                    item.getVintage().getName()));


                            // The struck-through amount is the pre-discount total from
                            // getDiscountAmount. It appears only with prices on and a known
                            // currency.
                            if (showPrices && item.hasDiscount() && item.getCurrency() != null) {
                                itemDiscountedFrom.setVisibility(View.VISIBLE);
                                itemDiscountedFrom.setPaintFlags(itemDiscountedFrom.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                itemDiscountedFrom.setText(com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(
                                        item.getDiscountAmount().doubleValue(),
                                        item.getCurrency(),
                                        LocaleProvider.getInstance().getLocale()));
                            } else {
                                itemDiscountedFrom.setVisibility(View.GONE);
                            }

                            // A subtotal of zero or below hides the item's amount.
                            if (showPrices && item.getSubtotal() != null && item.getSubtotal().doubleValue() > 0
                                    && item.getCurrency() != null) {
                                itemTotal.setVisibility(View.VISIBLE);
                                itemTotal.setText(com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(
                                        item.getSubtotal().doubleValue(),
                                        item.getCurrency(),
                                        LocaleProvider.getInstance().getLocale()));
                            } else {
                                itemTotal.setVisibility(View.GONE);
                            }

                            // When the pre-discount amount is shown, the item total takes the
                            // discount colour.
                            itemTotal.setTextColor(ContextCompat.getColor(context,
                                    itemDiscountedFrom.getVisibility() == View.VISIBLE ? R.color.cash : R.color.smoke));

                            itemsInCart.addView(inflate);
                        }
                    } else unavailableCount++;
                }
                // Example with 3 items: 1 unavailable gives the single-wine text and 2 give the
                // some-items text. All 3 unavailable give the all-items text, remove the rows and
                // leave bound false. A cart holding one unavailable item also gets the all-items
                // text. forceUnavailableWarning selects the single-wine text even when no item is
                // unavailable.
                if (showUnavailableSummary && (forceUnavailableWarning || unavailableCount > 0)) {
                    if (forceUnavailableWarning || (unavailableCount == 1 && data.getItemsCount() > unavailableCount)) {
                        warningMessage.setText(R.string.wine_items_not_available_in_cart);
                    } else if (unavailableCount < data.getItemsCount()) {
                        warningMessage.setText(R.string.some_items_not_available_in_cart);
                    } else {
                        warningMessage.setText(R.string.all_items_not_available_in_cart);
                        itemsInCart.removeAllViews();
                        bound = false;
                    }
                    warningMessageContainer.setVisibility(View.VISIBLE);
                }

                // An invalid cart's own message replaces any unavailable-items text.
                if (!data.isValid() && !TextUtils.isEmpty(data.getInvalidMessage())) {
                    warningMessageContainer.setVisibility(View.VISIBLE);
                    warningMessage.setText(data.getInvalidMessage());
                }

                // Fill the price information if there are items.
                if (data.getCurrency() != null) {
                    // Every amount below needs the currency. Without one, the price rows keep
                    // their text from the last bind.
                    if (data.getIcePackAmount() != null) {
                        icePacksContainer.setVisibility(View.VISIBLE);
                        // A zero ice pack amount shows "-".
                        String icePacks = "-";
                        if (data.getIcePackAmount().doubleValue() > 0) {
                            icePacks = com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(
                                    data.getIcePackAmount().doubleValue(),
                                    data.getCurrency(),
                                    LocaleProvider.getInstance()
                                            .getLocale());
                        }
                        icePacksPrice.setText(icePacks);
                    }

                    // The full shipping price is written first, and a shipping coupon then appends
                    // the discounted price.
                    if (data.getShippingAmount() != null) {
                        String shippingString = com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(
                                data.getShippingAmount().doubleValue(),
                                data.getCurrency(),
                                LocaleProvider.getInstance().getLocale());

                        shippingPrice.setText(shippingString);

                        // A coupon shows either as a shipping discount or, failing that, as a
                        // subtotal discount, so the promo row appears only when no shipping
                        // discount is shown.
                        if (data.hasCouponDiscount()) {
                            if (data.getCouponShippingAmount() != null
                                    && data.getCouponShippingAmount().doubleValue() > 0) {

                                shippingPrice.setTextColor(ContextCompat.getColor(context, R.color.cash));

                                // TextView.append turns the text into an Editable, which is what
                                // makes the Spannable cast below valid. Example: shipping of 10.00
                                // with a coupon shipping amount of 4.00 reads "10.00 6.00", with
                                // the first price struck through.
                                shippingPrice.append(
                                        " " + com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(
                                                data.getShippingAmount().doubleValue()
                                                        - data.getCouponShippingAmount().doubleValue(),
                                                data.getCurrency(),
                                                LocaleProvider.getInstance().getLocale()));

                                ((Spannable) shippingPrice.getText())
                                        .setSpan(new StrikethroughSpan(), 0,
                                                shippingString.length(),
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (data.getCouponSubtotal() != null
                                    && data.getCouponSubtotal().doubleValue() > 0) {
                                promoDiscountContainer.setVisibility(View.VISIBLE);
                                promoDiscountText.setText("-"
                                        + com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(
                                        data.getCouponSubtotal().doubleValue(),
                                        data.getCurrency(),
                                        LocaleProvider.getInstance().getLocale()));
                            }
                        }
                    }

                    if (data.getTaxAmount() != null) {
                        String taxAmount = com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(
                                data.getTaxAmount().doubleValue(),
                                data.getCurrency(),
                                LocaleProvider.getInstance().getLocale());

                        // When tax is included in item prices, the amount is shown only for
                        // purchase orders; a cart shows just "included".
                        if (data.isItemsTaxIncluded()) {
                            if (data.getPurchaseOrder() != null || data.getPurchaseOrderFull() != null) {
                                taxPrice.setText(context.getString(R.string.x_included, taxAmount));
                            } else {
                                taxPrice.setText(R.string.included);
                            }

                            taxPrice.setTextColor(ContextCompat.getColor(context, R.color.cash));
                        } else {
                            taxPrice.setText(taxAmount);
                            taxPrice.setTextColor(ContextCompat.getColor(context, R.color.smoke));
                        }
                    }

                    // The subtotal row needs showSubtotal. It is hidden again at the end when
                    // there are no valid items or prices are off.
                    if (showSubtotal && data.getSubtotalAmount() != null) {
                        subtotalContainer.setVisibility(View.VISIBLE);
                        String subtotalAmount = com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(
                                data.getSubtotalAmount().doubleValue(),
                                data.getCurrency(),
                                LocaleProvider.getInstance().getLocale());
                        subtotalPrice.setText(subtotalAmount);
                    }

                    if (data.getTotalAmount() != null) {
                        totalContainer.setVisibility(View.VISIBLE);

                        totalPrice.setText(com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(
                                data.getTotalAmount().doubleValue(),
                                data.getCurrency(),
                                LocaleProvider.getInstance().getLocale()));
                    }
                }
            } else {
                bound = false;
            }

            // Extras are listed only for purchase orders that have a currency code, so cart data
            // never adds any.
            if (data.getPurchaseOrder() != null && data.getPurchaseOrder().currency_code != null) {
                List<Extra> extras = data.getPurchaseOrder().extras;

                if (extras != null && !extras.isEmpty()) {
                    for (Extra extra : extras) {
                        // With a null parent, the layout's root layout parameters are not applied
                        // before the view is added to the container.
                        View inflate = LayoutInflater.from(context).inflate(R.layout.extra_in_cart_summary, null);

                        ((TextView) inflate.findViewById(R.id.description)).setText(extra.description);

                        BigDecimal extra_amount = null;

                        TextView amount = (TextView) inflate.findViewById(R.id.total);

                        // With shipping tax included, the extra's total is shown. Otherwise the
                        // amount is unit price times unit count, for example 2.50 × 4 = 10.00. A
                        // missing or zero amount shows "-".
                        if (data.getPurchaseOrder().shipping_tax_included) {
                            extra_amount = extra.total_amount;
                        } else if (extra.unit_price != null) {
                            extra_amount = extra.unit_price.multiply(BigDecimal.valueOf(extra.unit_count));
                        }

                        if (extra_amount != null && extra_amount.doubleValue() > 0) {
                            amount.setText(com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(
                                    extra_amount.doubleValue(),
                                    data.getPurchaseOrder().currency_code,
                                    LocaleProvider.getInstance().getLocale()));
                        } else {
                            amount.setText("-");
                        }

                        extrasContainer.addView(inflate);
                    }
                }
            }

            // With hidePlusBanner set, the banner keeps its current visibility.
            if (!hidePlusBanner) {
                if (data.isPlusDiscountApplicable()) {
                    plusStatusBanner.setVisibility(View.VISIBLE);
                } else {
                    plusStatusBanner.setVisibility(View.GONE);
                }
            }

            // A zero shipping amount replaces any earlier shipping text, including a coupon
            // strike-through. A "us" cart without Plus benefits reads "included". Plus free
            // shipping, or a Plus discount on a "us" cart, reads "free" in citrus capitals. Any
            // other zero reads "free" in the discount colour. The "us" match is exact and
            // case-sensitive.
            if (data.getShippingAmount() != null && data.getShippingAmount().doubleValue() == 0) {
                shippingPrice.setTextColor(ContextCompat.getColor(context, R.color.cash));
                // All caps is reset here so that an earlier Plus bind does not leave capitals
                // behind.
                shippingPrice.setAllCaps(false);

                if ("us".equals(data.getShippingCountry()) && !data.isPlusDiscountApplicable()
                        && !data.isPlusShippingFree()) {
                    shippingPrice.setText(R.string.included);
                } else if (("us".equals(data.getShippingCountry()) && data.isPlusDiscountApplicable())
                        || data.isPlusShippingFree()) {
                    shippingPrice.setText(R.string.free);
                    shippingPrice.setTextColor(ContextCompat.getColor(context, R.color.citrus));
                    shippingPrice.setAllCaps(true);
                } else {
                    shippingPrice.setText(R.string.free);
                }
            }

            // These checks run last so they override any row shown above. With prices off or no
            // valid items, the money rows are hidden, and then each show flag can hide its own row
            // regardless.
            if (!showPrices || !hasValidItems) {
                subtotalContainer.setVisibility(View.GONE);
                taxContainer.setVisibility(View.GONE);
                shippingContainer.setVisibility(View.GONE);
                totalContainer.setVisibility(View.GONE);
            }

            if (!showPrices) {
                promoDiscountContainer.setVisibility(View.GONE);
            }

            // A screen that shows these rows itself turns them off here.
            if (!showShipping) {
                shippingContainer.setVisibility(View.GONE);
            }
            if (!showTax) {
                taxContainer.setVisibility(View.GONE);
            }
            if (!showIcePack) {
                icePacksContainer.setVisibility(View.GONE);
            }
            if (!showDiscount) {
                promoDiscountContainer.setVisibility(View.GONE);
            }

            // An invalid summary shows "--" as the total, even if an amount was written above.
            if (!data.isValid()) {
                totalPrice.setText("--");
            }

            // The empty cart view is reset on each bind and shown only when enabled and there are
            // no items.
            emptyCartContainer.setVisibility(View.GONE);
            if (showEmptyCart) {
                if (!data.hasItems()) {
                    emptyCartContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Picks the Plus wording for the non-clickable label when isPlusUser is set.
         */
        public final void setShippingText(String shippingTo) {
            if (isPlusUser) {
                shippingLabel.setText(context.getString(R.string.shipping_to_x_not_clickable_for_plus, shippingTo));
            } else {
                shippingLabel.setText(context.getString(R.string.shipping_to_x_not_clickable, shippingTo));
            }
        }

        /**
         * Supplies everything bindSummary shows, so carts and purchase orders can share one
         * layout. Coupon amounts are read only after hasCouponDiscount is true, and getItem only
         * for positions below getItemsCount. A null amount hides or skips its row.
         */
        public interface CartSummaryData {
            PurchaseOrderFull getPurchaseOrderFull();

            PurchaseOrder getPurchaseOrder();

            CartBackend getCart();

            Long getCartId();

            boolean hasItems();

            boolean hasCouponDiscount();

            BigDecimal getCouponSubtotal();

            BigDecimal getCouponShippingAmount();

            BigDecimal getTotalAmount();

            boolean isShippingToOtherCountry();

            boolean isTaxEstimate();

            String getShippingZip();

            boolean isValid();

            String getShippingMessage();

            String getShippingCountry();

            String getShippingState();

            String getMerchantDescription();

            String getMerchantName();

            Long getMerchantId();

            boolean isPlusDiscountApplicable();

            boolean isPlusShippingFree();

            boolean isPlusEligible();

            Uri getMerchantImageUri();

            boolean isItemsTaxIncluded();

            BigDecimal getIcePackAmount();

            BigDecimal getTaxAmount();

            BigDecimal getShippingAmount();

            Currency getCurrency();

            String getInvalidMessage();

            int getItemsCount();

            BigDecimal getSubtotalAmount();

            CartSummaryItem getItem(int position);
        }

        /**
         * One item of the summary. getDiscountAmount is read only after hasDiscount is true and
         * the currency is non-null. A null or non-positive subtotal hides the item's price.
         */
        public interface CartSummaryItem {
            int getItemCount();

            VintageBackend getVintage();

            Currency getCurrency();

            BigDecimal getDiscountAmount();

            boolean hasDiscount();

            BigDecimal getSubtotal();

            boolean isValid();
        }

    }
}
