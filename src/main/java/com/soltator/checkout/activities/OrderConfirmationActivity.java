/*
 * Shows the post-checkout confirmation screen. onCreate reads the order, cart id, address data and
 * an optional Plus purchase result from the intent extras, and closes the screen when no order
 * arrived. If the resolved cart's id differs from the requested id, it opens home with order
 * history on top instead. Otherwise it drops the cart from CartManager and binds the summary, the
 * order texts, the delivery and merchant sections, and a background SubscribeTask for the deals
 * band. While the activity is started, WebUrl events posted on EventBus open WebViewActivity
 * through resultLauncher, and that result goes to deliveryController.
 */
package com.soltator.checkout.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.work.Data;

import app.address.CheckoutForm;
import app.checkout3.OrderConfirmationClickListener;
import app.checkout4.MerchantSection;
import app.checkout4.PaymentAddressSection;
import app.holders.WebUrl;
import app.ui.binding.OrderConfirmationBinding;
import app.checkout.support.CheckoutHelper;
import app.usecase.PlusSubscriptionUseCase;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.WebViewActivity;
import com.soltator.checkout.R;
import com.soltator.jsonModels.PlusSubscription;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.SoltatorPlusPurchaseResult;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.AnimationUtils;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextUtils;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.FetchUserSegmentsWorker;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.Currency;
import executors.TaskExecutor;

import app.locale.LocaleProvider;

import analytics.Analytics;

import app.ui2.CartManager;
import app.ui2.CartBackendSummaryData;
import app.ui2.CartSummaryUtils;
import app.ui2.SubscribeDealsController;

public class OrderConfirmationActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public final String logTag = OrderConfirmationActivity.class.getSimpleName();
    /**
     * Required for the screen: onCreate finishes before binding anything when this stays null,
     * including when the intent has no extras.
     */
    public PurchaseOrderFull purchaseOrder;
    /**
     * Set only when the intent carries ARG_PLUS_PURCHASE_ORDER. When it is null, the summary falls
     * back to the subscription stored in preferences.
     */
    public SoltatorPlusPurchaseResult plusPurchaseResult;
    public OrderConfirmationBinding binding;
    public CheckoutForm addressIntentData;
    public AddressFormat addressFormat;
    public CartBackend cart;
    /**
     * Assigned near the end of onCreate, after resultLauncher is registered; the launcher callback
     * dereferences it, so it must be set before any launch.
     */
    public PaymentAddressSection deliveryController;

    public ActivityResultLauncher<Intent> resultLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = OrderConfirmationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Registered at the start of onCreate, because the Activity Result API needs registration
        // before the activity is started; each result is forwarded to the delivery section as an
        // address change.
        resultLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                result -> deliveryController.handleAddressChange(result));

        long cartId;

        Data inputData = new Data.Builder().putLong("user_id", CoreApplication.getCurrentUserId()).build();
        // Queues a refresh of user segments for the current user id under a fixed queue name,
        // using the REPLACE policy.
        ConnectedWorker.enqueue("queue_user_segments", inputData, FetchUserSegmentsWorker.class, androidx.work.ExistingWorkPolicy.REPLACE);

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            purchaseOrder = (PurchaseOrderFull) extra.getSerializable("purchase_order_full");
            // Bundle.getLong yields 0 when the key is absent, so a missing cart id becomes 0
            // rather than -1.
            cartId = extra.getLong("ARG_SHOPPING_CART_ID");

            // Missing address extras fall back to fresh empty objects, so the later sections
            // receive an object instead of nothing.
            if (getIntent().hasExtra("ARG_ADDRESS_INTENT_DATA")) {
                addressIntentData = (CheckoutForm) getIntent().getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
            } else {
                addressIntentData = new CheckoutForm();
            }

            if (getIntent().hasExtra("ARG_ADDRESS_FORMAT_AUTOCOMPLETE")) {
                addressFormat = (AddressFormat) getIntent().getSerializableExtra("ARG_ADDRESS_FORMAT_AUTOCOMPLETE");
            } else {
                addressFormat = new AddressFormat();
            }

            // Hidden by default; it is shown only when the Plus result has both a seen total and a
            // subscription.
            binding.plusContainer.setVisibility(View.GONE);

            if (getIntent().hasExtra("ARG_PLUS_PURCHASE_ORDER")) {
                plusPurchaseResult = (SoltatorPlusPurchaseResult) extra.getSerializable("ARG_PLUS_PURCHASE_ORDER");

                if (plusPurchaseResult != null && plusPurchaseResult.getSeenTotal() != null && plusPurchaseResult.getSubscription() != null) {
                    binding.plusContainer.setVisibility(View.VISIBLE);

                    Currency currency = null;

                    // A null or unknown currency code makes Currency.getInstance throw; the error
                    // is logged and currency stays null for the formatter.
                    try {
                        currency = Currency.getInstance(plusPurchaseResult.getSubscription().getCurrencyCode());
                    } catch (Exception e) {
                        Log.e(logTag, e.getMessage());
                    }

                    String plusPurchaseLabel = TextUtils.avgPriceFormatterWithZeroes(plusPurchaseResult.getSeenTotal().doubleValue(), currency, LocaleProvider.getInstance().getLocale());
                    binding.tvPlusAmount.setText(plusPurchaseLabel);
                } else {
                    binding.plusContainer.setVisibility(View.GONE);
                }
            }
        } else {
            cartId = -1;
        }

        if (purchaseOrder == null) {
            supportFinishAfterTransition();
            return;
        }

        // Stores the order's creation time in milliseconds in preferences.
        preferences.edit().putLong("LAST_ORDER_CREATED_AT_IN_MILLIS", purchaseOrder.created_at.getTime()).apply();
        // A cart passed directly in the intent takes priority over a lookup by id in CartManager.
        if (getIntent().hasExtra("ARG_CART_BACKEND")) {
            cart = (CartBackend) getIntent().getSerializableExtra("ARG_CART_BACKEND");
        } else {
            cart = CartManager.findCartById(cartId);
        }

        // A mismatch between the cart and the requested id, for example a missing id read as 0
        // against a cart with id 42, sends the user to MainActivity on a cleared task with
        // OrderHistoryActivity stacked above it; startActivities puts the last intent on top.
        if (cart.id != cartId) {
            Intent homeIntent = new Intent();
            homeIntent.setClassName(this, "com.soltator.activities.MainActivity");
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Intent orderIntent = new Intent();
            orderIntent.setClassName(this, "com.soltator.elbevik.activities.OrderHistoryActivity");
            startActivities(new Intent[]{homeIntent, orderIntent});
            supportFinishAfterTransition();
            return;
        } else {
            View promoView;
            promoView = binding.confettiContainer;
            // Posting delays the confetti until the container has been attached and laid out.
            promoView.post(() -> startConfetti());
        }

        // Runs only after the id check passed, so the redirect path leaves the cart in
        // CartManager.
        CartManager.removeCartById(cartId);

        CartSummaryUtils.CartSummaryViewHolder cartSummaryViewHolder = new CartSummaryUtils.CartSummaryViewHolder(OrderConfirmationActivity.this, OrderConfirmationActivity.this.findViewById(R.id.cart_summary));
        // Turns off the interactive and warning parts of the summary, because the order is already
        // placed.
        cartSummaryViewHolder.showShipToWarning = false;
        cartSummaryViewHolder.showUnavailableSummary = false;
        cartSummaryViewHolder.showMerchantInfo = false;
        cartSummaryViewHolder.clickableShipping = false;
        cartSummaryViewHolder.shipTo = addressFormat != null ? addressFormat.ship_to : null;

        // Prefers the subscription bought in this checkout; otherwise it reads the one saved in
        // preferences.
        PlusSubscription plusSubscription = plusPurchaseResult != null ? plusPurchaseResult.getSubscription() : PlusSubscriptionUseCase.getSubscription(preferences);

        // isPlusUser is true only for a Plus purchase made in this flow, while isPlusMember below
        // reflects whether the subscription is active.
        cartSummaryViewHolder.isPlusUser = plusPurchaseResult != null && plusPurchaseResult.getSubscription() != null;

        if (plusSubscription != null) {
            cartSummaryViewHolder.isPlusMember = plusSubscription.isPlusSubscriberActive();
            cartSummaryViewHolder.plusSubscription = plusSubscription;
            cartSummaryViewHolder.plusPlan = null;
            cartSummaryViewHolder.hidePlusBanner = true;
        }

        // A failure while binding the summary is recorded in Crashlytics instead of crashing, so
        // the rest of the screen still binds.
        try {
            cartSummaryViewHolder.bindSummary(new CartBackendSummaryData(cartSummaryViewHolder, cart, purchaseOrder), true, false);
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }

        // The formatted strings are parsed as HTML so their markup renders in the text views.
        binding.orderNumber.setText(Html.fromHtml(getString(R.string.your_order_number_is_bold, purchaseOrder.id)));
        binding.email.setText(Html.fromHtml(getString(R.string.your_will_receive_an_email_order_confirmation, purchaseOrder.shipping.email)));
        ((SpannableTextView) binding.contact).setOnTextClickedListener(new OrderConfirmationClickListener(OrderConfirmationActivity.this));
        ((SpannableTextView) binding.contact).setText(R.string.if_you_have_any_questions_support);

        // Sums bottleCount over all items, and uses the total both to pick the plural form and as
        // the format argument; for example, items of 2 and 3 bottles give 5, and null items give
        // 0.
        binding.addCellarTitle.setText(OrderConfirmationActivity.this.getResources().getQuantityString(R.plurals.order_confirmation_add_cellar_title, purchaseOrder.items != null ? purchaseOrder.items.stream().mapToInt(e -> e.bottleCount).sum() : 0, purchaseOrder.items != null ? purchaseOrder.items.stream().mapToInt(e -> e.bottleCount).sum() : 0));
        binding.addCellar.setOnClickListener(v ->
                PostCheckoutNavigationController.goToReviewOrder(OrderConfirmationActivity.this, purchaseOrder));
        binding.returnProfile.setOnClickListener(v ->
                PostCheckoutNavigationController.goToOurMission(OrderConfirmationActivity.this));

        // Checks the deals notification off the main thread and shows the subscribe band when the
        // result arrives.
        new SubscribeTask(OrderConfirmationActivity.this.findViewById(R.id.band_offers_subscribe), purchaseOrder).execute();

        new CheckoutHelper(cart, OrderConfirmationActivity.this.findViewById(R.id.content_local_pickup));
        // The delivery section receives the cart's country and currency code along with the
        // address data and form from the intent.
        deliveryController = new PaymentAddressSection(this, cart.shipping_country, cart.currency.getCurrencyCode(), cart, null, addressFormat, findViewById(R.id.content_delivery_payment), addressIntentData, null, false, featureFlags);
        // The order id becomes the section's address note.
        deliveryController.addressNote = purchaseOrder.id;

        // The address link is enabled only when the feature flag string equals "on"; editing also
        // requires the order to allow shipping address updates. The show event is tracked whenever
        // the flag is on, even if the order is not editable.
        boolean canUpdateShippingAddressLink = "on".equals(featureFlags.getString("address_change_link"));
        deliveryController.editable = canUpdateShippingAddressLink && purchaseOrder.can_update_shipping_address;
        if (canUpdateShippingAddressLink) {
            Analytics.getInstance().track(Analytics.Event.ORDER_CONFIRMATION_LINK_SHOW, "source", "order_confirmation");
        }
        // Delivery instructions stay visible unless the intent explicitly asks to hide them.
        deliveryController.instructionsHidden = getIntent().getBooleanExtra("ARG_HIDE_DELIVERY_INSTRUCTIONS", false);
        deliveryController.render(false);

        new MerchantSection(this, cart, findViewById(R.id.content_merchant_section))
                .bind();

        TaskExecutor.runOnce(this::FetchCrossVolumeColor);
    }

    /** Records the bought wines in the user's cellar (the confirmation's case 1 of ClickDispatcher). */
    private void FetchCrossVolumeColor() {
        new app.checkout3.ClickDispatcher(this, 1).onClick(getWindow().getDecorView());
    }

    /** Drops confetti over the confirmation once its container is laid out. */
    public final void startConfetti() {
        ConfettiManager manager = new ConfettiManager(this, (android.view.ViewGroup) binding.confettiContainer);
        manager.init();
        manager.generate();
    }

    @Subscribe
    public void onEvent(WebUrl url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_url", url.getWebUrl());
        intent.putExtra("set_result_ok_on_finish", true);
        resultLauncher.launch(intent);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits WebUrl events to the time the
        // screen is started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * A static nested class holds no implicit reference to the activity, and the band view is held
     * weakly, so a slow check does not keep a finished screen in memory.
     */
    public static final class SubscribeTask extends AsyncTask<Void, Void, Boolean> {

        public final WeakReference<View> viewRef;
        public final SubscribeDealsController subscriber;

        public final PurchaseOrderFull purchaseOrder;

        public SubscribeTask(View view, PurchaseOrderFull purchaseOrder) {
            this.subscriber = new SubscribeDealsController("Order-confirmation-subscribe", null, null, null);
            this.viewRef = new WeakReference<>(view);
            this.purchaseOrder = purchaseOrder;
        }

        @Override
        public final Boolean doInBackground(Void... params) {
            // Runs on a background thread; its Boolean decides in onPostExecute whether the
            // sign-up band appears.
            return subscriber.checkDealsNotification(0);
        }

        @Override
        public final void onPostExecute(Boolean shouldShow) {
            View v = viewRef.get();
            // The view reference is cleared once the band view has been collected, which skips
            // binding for a screen that is already gone.
            if (shouldShow && v != null) {
                // only show if the field should show, and we are still on screen
                String email = purchaseOrder != null && purchaseOrder.shipping != null ? purchaseOrder.shipping.email : null;
                subscriber.email = email;
                CustomTextInputFieldWithError emailView = v.findViewById(R.id.user_email);
                Button button = v.findViewById(R.id.subscribe_button);

                subscriber.bindEmailField(v.findViewById(R.id.confirmation), button, emailView);
                AnimationUtils.showView(v);
            }
        }
    }
}
