/*
 * Bottom sheet where the user picks how many bottles of one vintage to buy and then adds them to
 * the cart. onCreate reads the arguments and the shipping place and registers the view model's
 * observers. setupDialog inflates the binding, then either fetches the merchant's prices or asks
 * for a subtotal straight away. showSubtotal draws a subtotal and takes its count, minimum and
 * step. adjustBottleCount moves the count by that step and reuses subtotalCache before asking the
 * server. addToCart packs the choice into AddToCartArgs and hands it to ShippingAddressCallback,
 * which reaches the host activity through payHelper.
 */
package com.soltator.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.fragments.callbacks.QuantityPickerClickListener;
import app.fragments.callbacks.QuantityPickerClickListener2;
import app.fragments.callbacks.QuantityPickerObserver;
import app.fragments.callbacks.QuantityPickerResultObserver;

import app.checkout3.ClickActionHandler;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.CoreApplication;
import com.soltator.SingleClickListener;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.jsonModels.Subtotal;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.viewmodels.QuantityPickerViewModel;
import com.soltator.views.R;
import com.soltator.views.TextUtils;
import com.soltator.views.databinding.QuantityPickerBottomSheetBinding;

import soltator.database.DatabaseHelper;

import listeners.PriceClickCallback;

import app.locale.LocaleProvider;

import on.BandType;

import app.ui2.AppConfigManager;
import app.ui2.CartManager;
import app.ui2.SmartOrderWeights;
import app.ui2.SearchSource;
import app.ui2.ExperimentSettings;

import network2.ApiClient;

import app.paging.PagingState;

import payment.ZipCodeHost;

import app.countryselect.AddressFormatCallback;
import app.countryselect.MerchantCheckoutCallback;
import app.countryselect.SubtotalCallback;

import app.ui.ConversionUtils;

import user.util.UserUtils;

import java.io.Serializable;
import java.util.HashMap;

public class QuantityPickerBottomSheet extends BottomSheetDialogFragment {
    public static final int DEFAULT_VALUE = 0;

    /**
     * showSubtotal reads this volume's short name and id, so it must be set before the first
     * subtotal is drawn.
     */
    public Volume volume;

    public SearchSource fromScreen;
    public String sourceString;
    public long vintageId;
    public String label;
    public String userLabel;
    /** The out-of-stock message shown under the picker, null while there is none. */
    public String extraLabel;
    public Long merchantId;
    /**
     * Stays null unless it is given as an argument or built in onCreate from the stored market
     * price. While it is null, setupDialog fetches merchant prices instead of a subtotal.
     */
    public CheckoutPriceBackend checkoutPrice = null;
    /**
     * Holds the count shown before the latest change; showSubtotal and adjustBottleCount both set
     * it from bottleCount before changing it.
     */
    public Integer previousBottleCount;
    /**
     * The count now chosen; addToCart copies it into AddToCartArgs at the moment of the tap.
     */
    public int bottleCount;
    public int minimumBottleCount;
    /**
     * Step for plus and minus, replaced by each subtotal's increment; 1 until the first subtotal
     * arrives.
     */
    public int increment = 1;
    /**
     * Subtotals keyed by bottle count, filled by the refreshedSubtotal observer, so
     * adjustBottleCount can redraw a count seen before without a request.
     */
    public final SparseArray<Subtotal> subtotalCache = new SparseArray<>();
    public int maxBottleCount = Integer.MAX_VALUE;
    public QuantityPickerViewModel viewModel;
    public CartBackend cartBackend;
    public BandType merchandizingBandViewType;
    public ExperimentSettings trackingParams;
    public String shippingCountry;
    public String shippingState;
    /**
     * Null until setupDialog inflates it, which is why observers and callbacks check it before
     * they touch views.
     */
    public QuantityPickerBottomSheetBinding binding;
    /**
     * When true, setupDialog shows the change button and onCreate skips the Google Pay check.
     */
    public boolean showChange;
    public boolean hideCheckout;
    /**
     * The host activity, cast in onAttach; ShippingAddressCallback hands the finished
     * AddToCartArgs to it.
     */
    public ZipCodeHost payHelper;
    public CartItemBackend cartItemBackend;

    @Override
    public void onAttach(Context context) {
        // The host must implement ZipCodeHost. If it does not, attaching fails at once with a
        // ClassCastException instead of failing later at the first add to cart.
        try {
            payHelper = (ZipCodeHost) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException("activity must implement IGPayHelper");
        }
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTransparentBackground);
        // Arguments must be present. Source, screen and vintage id are read unconditionally; the
        // rest are read below only when their key exists, so absent ones keep null or false.
        this.sourceString = getArguments().getString("source_string");
        this.fromScreen = (SearchSource) getArguments().getSerializable("from_screen");
        this.vintageId = getArguments().getLong("vintage_id");

        if (getArguments().containsKey("checkout_price")) {
            this.checkoutPrice = (CheckoutPriceBackend) getArguments().getSerializable("checkout_price");
        }
        if (getArguments().containsKey("merchant")) {
            this.merchantId = getArguments().getLong("merchant");
        }
        if (getArguments().containsKey("ARG_CART_BACKEND")) {
            this.cartBackend = (CartBackend) getArguments().getSerializable("ARG_CART_BACKEND");
        }
        if (getArguments().containsKey("cart_item_backend")) {
            this.cartItemBackend = (CartItemBackend) getArguments().getSerializable("cart_item_backend");
        }
        if (getArguments().containsKey("merchandizing_band_view_type")) {
            this.merchandizingBandViewType = (BandType) getArguments().getSerializable("merchandizing_band_view_type");
        }
        if (getArguments().containsKey("show_change")) {
            this.showChange = getArguments().getBoolean("show_change");
        }

        if (getArguments().containsKey("hide_checkout")) {
            this.hideCheckout = getArguments().getBoolean("hide_checkout");
        }

        this.userLabel = getArguments().getString("user_label");
        // A given cart fixes the shipping country and state; without one, ApiClient's current
        // codes are used.
        if (this.cartBackend != null) {
            this.shippingCountry = this.cartBackend.shipping_country;
            this.shippingState = this.cartBackend.shipping_state;
        } else {
            this.shippingCountry = ApiClient.getCountryCode();
            this.shippingState = ApiClient.getStateCode();
        }
        // Without a price argument, the locally stored price availability for the vintage supplies
        // currency, amount and id, but only when it has a market price id.
        if (checkoutPrice == null) {
            PriceAvailability priceAvailability = DatabaseHelper.getPriceAvailabilityDao2().load(vintageId);
            if (priceAvailability != null && priceAvailability.getMarket_price_id() != null) {
                this.checkoutPrice = new CheckoutPriceBackend();
                this.checkoutPrice.currency = priceAvailability.getCurrency();
                this.checkoutPrice.amount = priceAvailability.getMarketPrice().getAmount();
                this.checkoutPrice.id = priceAvailability.getMarket_price_id();
            }
        }

        // Offline, the sheet is dismissed, and onDismiss then also finishes the host activity.
        if (!app.ui.AppUtils.isNetworkConnected()) {
            CoreApplication.showNoInternetDialog(getActivity());
            this.dismiss();
        }
        // Scoped to this fragment, so the view model lives as long as the sheet.
        viewModel = new ViewModelProvider(this).get(QuantityPickerViewModel.class);

        viewModel.subtotal.observe(this, new QuantityPickerObserver(this, 1));
        viewModel.subtotalError.observe(this, new QuantityPickerResultObserver(this, 1));
        // While a subtotal loads its panel shows the progress; add to cart works once it is known.
        viewModel.subtotalStatus.observe(this, new androidx.lifecycle.Observer<PagingState>() {
            @Override
            public void onChanged(PagingState state) {
                // Status can arrive before setupDialog has inflated the views.
                if (binding == null) {
                    return;
                }
                binding.loadingGroup.setVisibility(PagingState.RUNNING.equals(state) ? View.VISIBLE : View.GONE);
                binding.addToCart.setEnabled(PagingState.SUCCESSFUL.equals(state));
            }
        });
        // A subtotal asked for again after plus or minus is kept by count and shown.
        viewModel.refreshedSubtotal.observe(this, new androidx.lifecycle.Observer<Subtotal>() {
            @Override
            public void onChanged(Subtotal subtotal) {
                if (subtotal != null) {
                    subtotalCache.put(subtotal.bottleCount, subtotal);
                    showSubtotal(subtotal);
                }
            }
        });
        viewModel.refreshedSubtotalResponse.observe(this, new androidx.lifecycle.o_2(this, 18));
        viewModel.refreshSubtotalState.observe(this, new QuantityPickerObserver(this, 2));

        if (!showChange) {
            QuantityPickerViewModel model = viewModel;
            // Google Pay is offered only when the remote config enables it for the quantity picker
            if ("google_pay".equals(model.remoteConfig.getString("google_pay_quantity_picker"))) {
                network2.ApiClient.getApi().getAddressFormat(model.countryCode).enqueue(new AddressFormatCallback(model));
            }
            viewModel.googlePayAvailable.observe(this, new QuantityPickerResultObserver(this, 2));
        }
    }

    /**
     * Finishing the host first means that closing the sheet by any path also closes the screen it
     * lives in.
     */
    @Override public final void onDismiss(DialogInterface dialog) {
        getActivity().finish();
        super.onDismiss(dialog);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // The views are built here; the binding set here is what the observers registered in
        // onCreate wait for.
        binding = QuantityPickerBottomSheetBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Opens whole: the count, plus and total stand below a collapsed sheet's peek height.
        ((com.google.android.material.bottomsheet.BottomSheetDialog) dialog).getBehavior().setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);

        // Back and a touch outside both dismiss the sheet, and so both finish the activity.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        if (hideCheckout) {
            binding.addToCart.setVisibility(View.GONE);
        }

        if (showChange) {
            binding.change.setVisibility(View.VISIBLE);
            binding.change.setOnClickListener(new QuantityPickerClickListener(this, 0));
        }

        // Registered after the binding exists, unlike the observers in onCreate.
        viewModel.prices.observe(this, new QuantityPickerObserver(this, 0));
        viewModel.pricesState.observe(this, new QuantityPickerResultObserver(this, 0));

        // Without a price, add to cart stays disabled and merchant prices are fetched for the view
        // model's vintage, country and state. With a price, the subtotal is asked for directly.
        if (this.checkoutPrice == null) {
            binding.addToCart.setEnabled(false);
            QuantityPickerViewModel model = viewModel;
            model.pricesState.postValue(PagingState.RUNNING);
            ApiClient.getService().getMerchantCheckoutPricesAndAvailability(model.vintageId, model.countryCode, model.stateCode)
                    .enqueue(new MerchantCheckoutCallback(model));
        } else {
            requestSubtotal(checkoutPrice.id);
        }

        // The loading group stays visible until the subtotal status observer hides it.
        binding.loadingGroup.setVisibility(View.VISIBLE);

        // Plus and minus start disabled; showSubtotal enables minus once the count is above the
        // minimum.
        binding.plus.setEnabled(false);
        binding.plus.setOnClickListener(new QuantityPickerClickListener2(this, 0));

        binding.minus.setEnabled(false);
        binding.minus.setOnClickListener(new ClickActionHandler(this, 14));

        binding.addToCart.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // fromCart is false because the tap came from this sheet.
                QuantityPickerBottomSheet.addToCart(QuantityPickerBottomSheet.this, false);
            }
        });

        binding.cancel.setOnClickListener(new QuantityPickerClickListener(this, 1));
    }

    /**
     * Records the tap, gathers the saved zip and state, and packs the choice into AddToCartArgs.
     * When online, it lets the address lookup for the shipping country decide the next step
     * through ShippingAddressCallback.
     */
    public static void addToCart(final QuantityPickerBottomSheet quantityPickerFragment, final boolean fromCart) {
        SmartOrderWeights.SmartOrderAction.ADD_TO_CART_BUTTON_TAPPED.record(quantityPickerFragment.merchandizingBandViewType, quantityPickerFragment.trackingParams);

        String savedZip = UserUtils.savedZip();
        String savedState = null;
        User user = UserUtils.currentUser();
        Address address;
        // A state is kept only from the signed-in user's address, and only when that address's
        // country equals the country stored in preferences.
        if (user != null) {
            address = user.getAddress();
            if (address != null && address.country != null) {
                SharedPreferences mSharedPreferences = CoreApplication.instance.getPreferences();
                if (address.country.equals(mSharedPreferences.getString("pref_key_country", ""))) {
                    savedState = address.state;
                }
            }
        }

        // Sets the default on the fragment itself, so later reads of fromScreen also see UNKNOWN.
        if (quantityPickerFragment.fromScreen == null) quantityPickerFragment.fromScreen = SearchSource.UNKNOWN;

        // An explicit source string wins; otherwise the screen's name is sent.
        String sourceString = (quantityPickerFragment.sourceString == null) ? quantityPickerFragment.fromScreen.name : quantityPickerFragment.sourceString;

        final QuantityPickerBottomSheet.AddToCartArgs addToCartArgs = new QuantityPickerBottomSheet.AddToCartArgs(
                quantityPickerFragment.vintageId,
                quantityPickerFragment.userLabel,
                quantityPickerFragment.checkoutPrice,
                quantityPickerFragment.bottleCount,
                quantityPickerFragment.shippingCountry,
                quantityPickerFragment.shippingState,
                savedZip,
                sourceString,
                quantityPickerFragment.merchandizingBandViewType,
                fromCart);
        // showChange is not a constructor parameter, so it is copied after construction.
        addToCartArgs.showChange = quantityPickerFragment.showChange;

        if (app.ui.AppUtils.isNetworkConnected()) {
            CartManager.lookupAddress(
                    quantityPickerFragment.getActivity(),
                    new ShippingAddressCallback(quantityPickerFragment, savedState, addToCartArgs, savedZip),
                    quantityPickerFragment.shippingCountry);
        } else {
            // Offline, only a toast is shown; the tap event above is still recorded.
            CoreApplication.showToast(R.string.no_internet_connection);
        }
    }

    /**
     * Reads the configured default count and returns it only when it is 1, 2 or 3. A value of 0, 4
     * or anything else gives null, which the subtotal request passes on as no saved count.
     */
    public static Integer loadSavedBottleCount() {
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        int defaultBottleCount = (int) appConfigManager.getLong("quantity_picker_bottle_count");

        if (defaultBottleCount < 1 || defaultBottleCount > 3) {
            return null;
        } else {
            return defaultBottleCount;
        }
    }

    /**
     * Asks the server for the first subtotal of the given price. Marking the status RUNNING makes
     * the status observer show the loading panel and disable add to cart.
     */
    public final void requestSubtotal(long checkoutPricesId) {
        // Report the price click when a checkout price is known
        if (checkoutPrice != null) {
            ApiClient.getService().sendPriceClickEvent(checkoutPricesId, new HashMap<>()).enqueue(new PriceClickCallback());
        }

        Integer proposedBottleCount = null;
        // A bottle_count argument is sent as the proposed count and also becomes the current
        // count; without it, null is sent.
        if (getArguments().containsKey("bottle_count")) {
            proposedBottleCount = getArguments().getInt("bottle_count");
            bottleCount = proposedBottleCount;
        }

        QuantityPickerViewModel model = viewModel;
        Integer savedBottleCount = loadSavedBottleCount();
        model.subtotalStatus.postValue(PagingState.RUNNING);
        ApiClient.getService().subtotal(checkoutPricesId, proposedBottleCount, savedBottleCount, model.countryCode, model.stateCode)
                .enqueue(new SubtotalCallback(model));
    }

    @SuppressLint("SetTextI18n")
    public final void showSubtotal(Subtotal subtotal) {
        if (!isAdded()) return; // Fragment activity is most likely dead.

        // Fades out the spinner that adjustBottleCount brought back.
        binding.progressBar.animate().alpha(0f);

        // These values come from the server, so the minimum and the step can change with each
        // subtotal.
        previousBottleCount = bottleCount;
        bottleCount = subtotal.bottleCount;
        minimumBottleCount = subtotal.minimumBottleCount;
        increment = subtotal.increment;

        String priceSubtitle = TextUtils.avgPriceFormatter(subtotal.pricePerBottle, subtotal.currency,
                LocaleProvider.getInstance().getLocale());
        // The per-bottle price is followed by the volume's short name, so volume must be set here.
        priceSubtitle += " / " + volume.getShort_name();
        // The per-liter price is appended only when shipping to "de", and only when that price is
        // positive.
        if ("de".equals(shippingCountry)) {
            if (subtotal.pricePerLiter != null && subtotal.pricePerLiter > 0) {
                priceSubtitle += " ";
                priceSubtitle += getString(R.string.price_x_per_liter, ConversionUtils.formatPrice(subtotal.pricePerLiter.floatValue(), java.util.Currency.getInstance(subtotal.currency)));
            }
        }
        binding.pricePerBottle.setText(priceSubtitle);
        // subtotal.bottleCount picks the plural form and also fills in the number.
        binding.numBottles.setText(getResources().getQuantityString(R.plurals.num_bottles, subtotal.bottleCount, subtotal.bottleCount));
        binding.errorMessage.setVisibility(View.GONE);

        // A promo message shows together with its divider; without one, both are hidden.
        if (!android.text.TextUtils.isEmpty(subtotal.promoMessage)) {
            binding.divider.setVisibility(View.VISIBLE);
            binding.minimumOrder.setVisibility(View.VISIBLE);
            binding.minimumOrder.setText(subtotal.promoMessage);
        } else {
            binding.divider.setVisibility(View.GONE);
            binding.minimumOrder.setVisibility(View.GONE);
        }
        // The label says whether the total includes tax, as the subtotal reports.
        binding.subTotalAmount.setText(getString(subtotal.priceIncludesTax ? R.string.total_price : R.string.total_price_before_tax, TextUtils.avgPriceFormatterWithZeroes(subtotal.subtotalAmount.doubleValue(), subtotal.currency, LocaleProvider.getInstance().getLocale())));

        // Minus works only above the minimum. With minimum 6 and count 12 it is enabled; at count
        // 6 it is disabled and drawn half transparent.
        if (bottleCount > subtotal.minimumBottleCount) {
            binding.minus.setEnabled(true);
            binding.minus.setAlpha(1f);
        } else {
            binding.minus.setEnabled(false);
            binding.minus.setAlpha(0.5f);
        }

        // Undoes the dimming from adjustBottleCount.
        binding.minimumOrder.animate().alpha(1f);

        // Volume ids above 1 show the bottle warning. The change is posted to the bubble's queue
        // and checks binding again, since the sheet may be gone by then.
        if (volume.getId() > 1) {
            binding.bottleWarningBubble.post(new Runnable() {
                @Override
                public void run() {
                    // Bottles other than the standard size get the warning shown.
                    if (binding != null) {
                        binding.bottleWarningGroup.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            binding.bottleWarningGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the count by delta steps: with increment 6, count 12 and delta -1, the new count is 6.
     * Limits rest on the buttons' enabled state, and showSubtotal switches minus off at the
     * minimum.
     */
    public final void adjustBottleCount(int delta) {
        previousBottleCount = bottleCount;
        bottleCount += (increment * delta);
        // A count already seen is redrawn from the cache at once.
        Subtotal foundCachedSubtotal = subtotalCache.get(bottleCount);
        if (foundCachedSubtotal != null) {
            retrofit2.Call<Subtotal> pendingCall = viewModel.subtotalCall;
            // Any subtotal request still running is cancelled before the cached subtotal is drawn.
            if (pendingCall != null) {
                pendingCall.cancel();
            }
            showSubtotal(subtotalCache.get(bottleCount));
        } else {
            // On a cache miss, the new count shows right away while its subtotal is requested with
            // the same price id and saved count; checkoutPrice must be set here.
            binding.numBottles.setText(getResources().getQuantityString(R.plurals.num_bottles, bottleCount, bottleCount));
            viewModel.requestSubtotal(checkoutPrice.id, bottleCount, loadSavedBottleCount());

            // Dim the subtotal panel until new subtotal arrives
            binding.progressBar.animate().alpha(1f);
            binding.minimumOrder.animate().alpha(0.2f);
        }
    }

    /**
     * The device's answer whether it can pay with Google Pay: the sheet's Google Pay button shows
     * only when it can and the address format allows Google Pay (available).
     */
    public static final class GooglePayReadyCallback implements app.checkout4.GooglePayHelper.GooglePayCallback {
        public final QuantityPickerBottomSheet sheet;
        /**
         * Null counts as not available.
         */
        public final Boolean available;

        public GooglePayReadyCallback(QuantityPickerBottomSheet sheet, Boolean available) {
            this.sheet = sheet;
            this.available = available;
        }

        @Override
        public void onSuccess() {
            // The answer can come after the views are gone, so binding is checked first.
            if (sheet.binding != null) {
                sheet.binding.googlePay.setVisibility(Boolean.TRUE.equals(available) ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onFailure() {
            if (sheet.binding != null) {
                sheet.binding.googlePay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Serializable, so it can travel as an Intent extra, as ShippingAddressCallback sends it under
     * arg_model. The objects in its fields must also be serializable, or writing it fails.
     */
    public static final class AddToCartArgs implements Serializable {
        public final long vintageId;
        public final String userLabel;
        public final CheckoutPriceBackend checkoutPrice;
        public final int bottleCount;
        public final String shippingCountry;
        public String shippingState;
        public String zipCode;
        public final String sourceString;
        public final BandType merchandizingBandViewType;
        public final boolean fromCart;
        /** Set when the picker was opened for a quick checkout with Google Pay. */
        public boolean showChange;

        public AddToCartArgs(long vintageId, String userLabel, CheckoutPriceBackend checkoutPrice, int bottleCount,
                String shippingCountry, String shippingState, String zipCode, String sourceString,
                BandType merchandizingBandViewType, boolean fromCart) {
            this.vintageId = vintageId;
            this.userLabel = userLabel;
            this.checkoutPrice = checkoutPrice;
            this.bottleCount = bottleCount;
            this.shippingCountry = shippingCountry;
            this.shippingState = shippingState;
            this.zipCode = zipCode;
            this.sourceString = sourceString;
            this.merchandizingBandViewType = merchandizingBandViewType;
            this.fromCart = fromCart;
        }
    }
}
