/*
 * Runs the promo code and Plus subscription part of the cart summary. The constructor finds the
 * promo views, attaches listeners, builds a reusable non-cancelable error dialog, and binds a
 * CartSummaryViewHolder that shows only the totals. applyPromoCode sends the code with the cart's
 * current shipping and ice pack settings in a cart update, replaces the cart field with the
 * server's answer, shows the result in the views or the dialog, tracks it in Analytics and passes
 * the new cart to the callback. updateCouponViews sets which promo controls are visible after any
 * cart change, and updatePlusSubscription feeds membership data to the summary and the Plus row.
 */
package app.checkout4;

import app.adapters.ClickHandler;
import app.locale.LocaleProvider;
import app.ui.CellarDialogClickListener;
import app.ui.MultiActionClickListener;
import app.ui.MultiEditorActionListener;
import app.minelor.ClickDispatcher;
import app.checkout3.OrderSummaryActivity2;
import app.ui2.CartManager;
import app.ui2.CartSummaryUtils;
import app.ui2.CartSummaryUtils.CartActionCallback;
import app.ui2.VoucherCodeStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.platform.n2_2;
import androidx.core.widget.NestedScrollView;

import analytics.Analytics;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.PlusSubscription;
import com.soltator.jsonModels.PlusSubscriptionPlan;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

public final class PromoCodeController {
    public static final int DEFAULT_INT = 0;
    public final View addPromoCode;
    public final View applyPromoCode;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final ViewGroup enterPromoFrame;
    /**
     * Notified when a cart request starts and ends, and given each cart the server returns.
     */
    public final CartActionCallback callback;
    public final Context context;
    /**
     * Replaced by each successful response, so the next applyPromoCode sends the latest shipping
     * and ice pack settings.
     */
    public CartBackend cart;
    /**
     * Holds the shared preferences that applyPromoCode clears the stored voucher code from.
     */
    public final VoucherCodeStore preferencesHelper;
    public final View promoFrame;
    public final EditText promoCodeInput;
    public final View removeCouponCode;
    public final CartSummaryUtils.CartSummaryViewHolder summaryDelegate;
    /**
     * Cast to OrderSummaryActivity2 when a promo request fails, so it must be one at run time.
     */
    public final CartSummaryListener listener;
    public final View plusSubscriptionContainer;
    public final TextView plusAmount;
    public final TextView plusTotalAmount;
    /**
     * Records the last plan given to updatePlusSubscription.
     */
    public PlusSubscriptionPlan selectedPlan;

    /**
     * Must run on the UI thread with a root view that contains every promo and Plus view; each is
     * looked up once here.
     */
    public PromoCodeController(Context context, final CartActionCallback callback, CartSummaryListener cartSummaryListener, CartBackend cartBackend, View rootView, NestedScrollView nestedScrollView, SharedPreferences sharedPreferences) {
        this.context = context;
        this.cart = cartBackend;
        this.summaryDelegate = new CartSummaryUtils.CartSummaryViewHolder(context, rootView);
        this.callback = callback;
        this.listener = cartSummaryListener;

        TextView textView = (TextView) rootView.findViewById(R.id.order_summary_heading);
        textView.setText(R.string.your_order);
        this.promoFrame = rootView.findViewById(R.id.promo_frame);
        this.addPromoCode = rootView.findViewById(R.id.add_promo_code);
        this.applyPromoCode = rootView.findViewById(R.id.apply_promo_code);
        this.promoCodeInput = (EditText) rootView.findViewById(R.id.promo_code);
        this.enterPromoFrame = (ViewGroup) rootView.findViewById(R.id.enter_promo_code_frame);
        this.removeCouponCode = rootView.findViewById(R.id.remove_coupon_code);
        this.plusSubscriptionContainer = rootView.findViewById(R.id.plus_subscription_container);
        this.plusAmount = (TextView) rootView.findViewById(R.id.plus_amount);
        this.plusTotalAmount = (TextView) rootView.findViewById(R.id.plus_total_subscription_amount);


        addPromoCode.setOnClickListener(new ClickHandler(1, this, nestedScrollView, context));

        promoCodeInput.setOnEditorActionListener(new MultiEditorActionListener(this, 2));

        // One dialog is built once and reused for each rejected code; only its message changes.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new CellarDialogClickListener(2));
        this.dialog = builder.create();
        // This listener gets the cart passed to the constructor, not the cart field that later
        // responses replace.
        removeCouponCode.setOnClickListener(new MultiActionClickListener(6, this, callback, cartBackend));
        applyPromoCode.setOnClickListener(new ClickDispatcher(this, 6));
        // The summary is limited to its totals: item, shipping, tax, ice pack and discount rows
        // are all turned off before the first bind.
        summaryDelegate.showItemRows = false;
        summaryDelegate.showShipping = false;
        summaryDelegate.showTax = false;
        summaryDelegate.showIcePack = false;
        summaryDelegate.showDiscount = false;
        summaryDelegate.bind(cartBackend, false);
        this.preferencesHelper = new VoucherCodeStore(sharedPreferences);
    }

    /**
     * An empty or null code does nothing. The optional value is passed to the cart update
     * unchanged. When clearStoredVoucher is set, the saved voucher code is removed as soon as any
     * response arrives, whether it succeeded or not.
     */
    public final void applyPromoCode(String promoCode, final boolean clearStoredVoucher, Long value) {
        if (TextUtils.isEmpty(promoCode)) {
            return;
        }
        final String code = promoCode;
        callback.onLoadingStarted();
        // The cart's current shipping country, state, zip, carrier, pickup location and ice pack
        // choice are sent with the code so the update keeps them as they are.
        network2.ApiClient.getApi().updateCart(cart.id, new PutCartBody(code, cart.shipping_country, cart.shipping_state, cart.ice_pack, cart.shipping_zip, cart.carrier_service_system_id, cart.pickup_location_id), CartManager.getCartContext(), null, value)
                .enqueue(new Callback<CartBackend>() {
                    @Override
                    public void onFailure(Call<CartBackend> call, Throwable throwable) {
                        callback.onLoadingFinished();
                    }

                    @Override
                    public void onResponse(Call<CartBackend> call, Response<CartBackend> apiResponse) {
                        if (clearStoredVoucher) {
                            preferencesHelper.prefs.edit().remove("active_voucher_code").apply();
                        }
                        // Loading ends before the result is handled, so it also ends for an
                        // unsuccessful response.
                        callback.onLoadingFinished();
                        if (apiResponse.isSuccessful()) {
                            cart = apiResponse.body();
                            Coupon coupon = cart.coupon_discount;
                            if (coupon != null) {
                                // A coupon with an empty code means the server rejected the code;
                                // its message is tracked as Invalid and shown in the dialog.
                                if (TextUtils.isEmpty(coupon.code)) {
                                    Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.CHECKOUT_FLOW_BUTTON_APPLY_COUPON;
                                    String[] strArr = new String[6];
                                    strArr[0] = "Result";
                                    strArr[1] = "Invalid";
                                    strArr[2] = "Message";
                                    Coupon coupon2 = cart.coupon_discount;
                                    String couponMessage = coupon2.message;
                                    strArr[3] = couponMessage;
                                    strArr[4] = "Promo Code";
                                    strArr[5] = code;
                                    Analytics.getInstance().track(analyticsEvent, strArr);
                                    androidx.appcompat.app.AlertDialog alertDialog = dialog;
                                    String message = cart.coupon_discount.message;
                                    alertDialog.setMessage(message);
                                    alertDialog.show();
                                } else {
                                    // An accepted code makes the remove control visible and is
                                    // tracked as Valid with the server's message.
                                    removeCouponCode.setVisibility(View.VISIBLE);
                                    Analytics.AnalyticsEvent analyticsEvent2 = Analytics.AnalyticsEvent.CHECKOUT_FLOW_BUTTON_APPLY_COUPON;
                                    String[] strArr2 = new String[6];
                                    strArr2[0] = "Result";
                                    strArr2[1] = "Valid";
                                    strArr2[2] = "Message";
                                    Coupon coupon3 = cart.coupon_discount;
                                    String validMessage = coupon3.message;
                                    strArr2[3] = validMessage;
                                    strArr2[4] = "Promo Code";
                                    strArr2[5] = code;
                                    Analytics.getInstance().track(analyticsEvent2, strArr2);
                                }
                            }
                            // Reached for each successful response, including one where the code
                            // was rejected or no coupon came back.
                            callback.onCartUpdated(cart);
                            return;
                        }
                        // An unsuccessful response without an error body is dropped: nothing is
                        // shown or tracked.
                        if (apiResponse.errorBody() != null) {
                            String string;
                            // Uses the server's error message when the body parses into one;
                            // otherwise a generic error string is shown and tracked.
                            ErrorResponse errorResponse = n2_2.b0(apiResponse);
                            if (errorResponse != null && errorResponse.getError() != null) {
                                string = errorResponse.getError().getMessage();
                            } else {
                                string = context.getString(R.string.oops_error);
                            }
                            ((OrderSummaryActivity2) listener).showCheckoutError(string);
                            Analytics.AnalyticsEvent analyticsEvent3 = Analytics.AnalyticsEvent.CHECKOUT_FLOW_BUTTON_APPLY_COUPON;
                            Analytics.getInstance().track(analyticsEvent3, "Result", "Invalid", "Message", string, "Promo Code", code);
                        }
                    }
                });
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(promoCodeInput.getWindowToken(), 0);
    }

    /**
     * Uses the application window token and also clears focus, so the input stops taking key
     * events.
     */
    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.context.getSystemService("input_method");
        View view = this.promoCodeInput;
        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        view.clearFocus();
    }

    /**
     * A coupon with a non-empty code swaps the add control for the remove control; a missing
     * coupon or an empty code does the reverse.
     */
    public final void updateCouponViews(CartBackend cartBackend) {
        if (cartBackend.coupon_discount == null || TextUtils.isEmpty(cartBackend.coupon_discount.code)) {
            this.removeCouponCode.setVisibility(View.GONE);
            this.addPromoCode.setVisibility(View.VISIBLE);
        } else {
            this.removeCouponCode.setVisibility(View.VISIBLE);
            this.addPromoCode.setVisibility(View.GONE);
        }
        // The entry frame closes on every update, whichever controls are shown.
        this.enterPromoFrame.setVisibility(View.GONE);
    }

    /**
     * Summary fields are set before any view changes. An active subscription or the flag makes the
     * summary treat the user as a member, but only the flag decides whether the Plus row is shown.
     */
    public void updatePlusSubscription(PlusSubscription plusSubscription, PlusSubscriptionPlan plus, boolean hasPlusSubscription) {
        boolean isPlusMember = hasPlusSubscription;
        if (plusSubscription != null) {
            isPlusMember = plusSubscription.isPlusSubscriberActive() || hasPlusSubscription;
        }
        this.summaryDelegate.isPlusMember = isPlusMember;
        this.summaryDelegate.plusSubscription = plusSubscription;
        this.summaryDelegate.plusPlan = plus;
        // The summary's Plus banner is always hidden here.
        this.summaryDelegate.hidePlusBanner = true;

        this.selectedPlan = plus;

        if (hasPlusSubscription) {
            // Both amount texts get the same formatted total. Without a plan or total the row is
            // still shown, with whatever text it held before.
            if (plus != null && plus.getTotalAmount() != null) {
                String avgPriceFormatterWithZeroes = com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(
                        plus.getTotalAmount().doubleValue(),
                        plus.getCurrencyCode(),
                        LocaleProvider.getInstance().getLocale()
                );
                this.plusTotalAmount.setText(avgPriceFormatterWithZeroes);
                this.plusAmount.setText(avgPriceFormatterWithZeroes);
            }
            this.plusSubscriptionContainer.setVisibility(View.VISIBLE);
        } else {
            this.plusSubscriptionContainer.setVisibility(View.GONE);
        }
    }

    public interface CartSummaryListener {
    }
}
