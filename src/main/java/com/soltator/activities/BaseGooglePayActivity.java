/*
 * Adds a picked quantity of a vintage to a cart, tracks that addition, and then carries the
 * purchase order and its payment through event-bus messages. onAddToCart builds a PostCartBody and
 * sends it. The QuantityPickerViewModel observers set up in onCreate take the resulting cart,
 * track it with trackCartAddition and replace this screen with upselling, or show an error dialog.
 * Between onStart and onDestroy the activity is on EventBus: a PurchaseOrderParams event starts
 * checkout for the stored cartBackend, and a StatusParams event routes to order confirmation,
 * order history or order details. Payment results reach paymentHandler through onActivityResult
 * and onNewIntent, and awaitingPaymentResult makes onResume open order history while it is set.
 */
package com.soltator.activities;

import app.ui.DialogCancelListener;
import app.ui.GooglePayCallbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.address.CheckoutForm;
import analytics.Analytics;
import on.BandType;
import app.checkout4.GooglePayHelper;
import app.checkout5.GooglePayMethod;
import app.countryselect.CartCallback;
import app.holders.PurchaseOrderParams;
import app.holders.StatusParams;
import app.observers.DispatchingObserver;
import payment.ZipCodeHost;
import app.paging.PagingState;
import network2.ApiClient;
import app.ui2.CartManager;
import app.campaign.MarketSettingsManager;
import app.ui2.SmartOrderWeights;
import model.VintageUtils;
import app.ui2.VoucherCodeStore;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ExplorePrice;
import com.soltator.databasemanager.vivinomodels.SmartOrderDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.activities.UpsellingActivity;
import com.soltator.fragments.QuantityPickerBottomSheet;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.Status;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.viewmodels.QuantityPickerViewModel;
import com.soltator.views.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import soltator.database.DatabaseHelper;

public abstract class BaseGooglePayActivity extends BaseActivity implements ZipCodeHost {
    public static final int DEFAULT_STATE = 0;

    /**
     * Receives Google Pay results and payment redirects. It must be non-null by the time
     * onActivityResult or onNewIntent deliver one, since both call it directly.
     */
    public GooglePayMethod paymentHandler;

    /**
     * The progress overlay shown while a payment or price request runs.
     */
    public abstract View getProgressView();

    /**
     * Gives the same view as getProgressView, so it is null whenever the subclass has no progress
     * view.
     */
    public View getLoadingView() {
        return getProgressView();
    }
    /**
     * Set from each PurchaseOrderParams event and passed on to checkout and to order confirmation.
     */
    public PurchaseOrderBody purchaseOrderBody;
    public AlertDialog errorDialog;
    /**
     * The cart from the latest successful addition. Checkout and the New/Confirmed status branch
     * read it, and that branch reads its id, so a cart must have arrived before such a status
     * does.
     */
    public CartBackend cartBackend;
    public QuantityPickerViewModel quantityPickerViewModel;
    /**
     * Arguments of the latest onAddToCart call. trackCartAddition reads its showChange and band
     * type.
     */
    public QuantityPickerBottomSheet.AddToCartArgs pendingCartItem;
    public PostCartBody postCartBody;

    /**
     * Its countryCode is filled from the shipping summary of a successful Google Pay result.
     */
    public CheckoutForm payResultHolder;
    public PurchaseOrderFull purchaseOrderFull;

    public AddressFormat addressFormat;

    public VoucherCodeStore paymentClient;
    /**
     * Cleared when the payment redirect arrives in onNewIntent. While it stays set, every onResume
     * sends the user to order history.
     */
    public final AtomicBoolean awaitingPaymentResult = new AtomicBoolean();

    @Override
    public final void onAddToCart(QuantityPickerBottomSheet.AddToCartArgs args) {
        pendingCartItem = args;

        // The vintage is loaded only to derive a fallback label: when args.userLabel is empty, the
        // label becomes the vintage URI as a string, or null if there is no URI.
        Vintage vintage = DatabaseHelper.getVintageDao().load(args.vintageId);

        String userLabel = args.userLabel;
        if (TextUtils.isEmpty(userLabel)) {
            Uri uri = VintageUtils.getVintageUri(vintage);
            userLabel = uri != null ? uri.toString() : null;
        }

        postCartBody = new PostCartBody(
                args.checkoutPrice.id, userLabel,
                args.vintageId, args.bottleCount
        );
        // The same showChange flag later selects the Google Pay checkout event in
        // trackCartAddition instead of the add-to-cart event.
        if (args.showChange) {
            postCartBody.setCartType(PostCartBody.CartType.QUICK.value);
        }
        if (app.ui.AppUtils.isNetworkConnected()) {
            // Once the activity is finishing, no request is sent and cartState is not touched.
            if (!isFinishing()) {
                QuantityPickerViewModel viewModel = quantityPickerViewModel;
                PostCartBody body = postCartBody;
                // RUNNING is posted before the call is queued so the cartState observer from
                // onCreate sees the start. CartCallback gets the same view model and body.
                viewModel.cartState.postValue(PagingState.RUNNING);
                ApiClient.getInstance();
                ApiClient.getService().addItemToCart(
                        body, args.shippingCountry, args.shippingState,
                        args.zipCode, args.sourceString
                ).enqueue(new CartCallback(viewModel, body));
            }
        } else {
            // Without a connection only a toast appears; pendingCartItem and postCartBody are
            // still replaced.
            CoreApplication.showToast(R.string.no_internet_connection);
        }
    }

    /**
     * The dialog is built once and reused. While it is already showing, a new message is dropped
     * rather than replacing the visible one.
     */
    public final void showErrorDialog(String message) {
        if (errorDialog == null) {
            errorDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setNegativeButton(android.R.string.ok, new DialogCancelListener(0))
                    .create();
        }
        if (!errorDialog.isShowing()) {
            errorDialog.setMessage(message);
            errorDialog.show();
        }
    }

    /**
     * Sends one of two events. For showChange it sends the Google Pay checkout button event with
     * merchant and cart ids. Otherwise it sends the add-to-cart event with the merchant id, an
     * optional smart-order score for the band type, and the price properties. pendingCartItem must
     * be non-null, which the cartItem observer checks before calling.
     */
    public final void trackCartAddition(final CartBackend cart, ExplorePrice price) {
        // Uses pendingCartItem from onAddToCart. A null merchant is logged with an empty name.
        if (pendingCartItem.showChange) {
            Analytics.getInstance().track(
                    Analytics.AnalyticsEvent.CHECKOUT_FLOW_BUTTON_ANDROID_PAY,
                    "Merchant id", cart.merchant_id,
                    "Merchant name", cart.merchant != null ? cart.merchant.getName() : "",
                    "Cart Id", cart.id
            );
        } else {
            ArrayList<Object> eventParams = new ArrayList<>();
            eventParams.add("Merchant id");
            eventParams.add(Long.valueOf(cart.merchant_id));
            BandType type = pendingCartItem.merchandizingBandViewType;
            if (type != null) {
                HashMap weights = SmartOrderWeights.actionsByType;
                // Look up the stored smart-order weight for this band type
                String query = new StringBuilder("SELECT ").append(SmartOrderDao.Properties.Weight.columnName)
                        .append(" FROM SMART_ORDER WHERE ").append(SmartOrderDao.Properties.Type.columnName)
                        .append(" = \"").append(type.name()).append("\"").toString();
                // Only the first row is read. With no row or a null cursor, score stays null and
                // the score pair is left out of the event.
                Float score = null;
                Cursor cursor = null;
                try {
                    cursor = DatabaseHelper.getDaoSession().database.rawQuery(query, null);
                    if (cursor != null && cursor.moveToNext()) {
                        score = cursor.getFloat(0);
                    }
                } catch (Exception e) {
                    // a failed lookup leaves the score out of the event
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (score != null) {
                    eventParams.add("smart_order_score");
                    eventParams.add(score);
                }
            }
            // The list alternates key and value, so the price properties follow the merchant id
            // and the optional score as further pairs.
            eventParams.addAll(CartManager.getPriceProperties(price));
            Analytics.getInstance().track(
                    Analytics.AnalyticsEvent.QUANTITY_PICKER_BUTTON_ADD_TO_CART,
                    eventParams.toArray(new Serializable[0])
            );
        }
    }

    /**
     * Does nothing when the subclass returns no progress view; hideProgress does the same.
     */
    public final void showProgress() {
        if (getProgressView() != null) {
            getProgressView().setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgress() {
        if (getProgressView() != null) {
            getProgressView().setVisibility(View.GONE);
        }
    }

    /**
     * Only a successful Google Pay result is handled: handleResult runs first, then the shipping
     * summary's country code is stored in payResultHolder. Any other result goes only to super.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 4456 is the Google Pay request
        if (resultCode == Activity.RESULT_OK && requestCode == 4456) {
            paymentHandler.handleResult(data);
            payResultHolder.countryCode = GooglePayMethod.shippingSummary(data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MarketSettingsManager.getMarketSettings2();
        // The view model is scoped to this activity through ViewModelProvider, so it and its
        // LiveData values outlive a configuration change, while the fields here do not.
        quantityPickerViewModel = new ViewModelProvider(this).get(QuantityPickerViewModel.class);
        paymentClient = new VoucherCodeStore(preferences);

        final DispatchingObserver statusObserver = new DispatchingObserver(this, 9);

        // The cart the item went into: kept for the checkout, stored with the other carts, and
        // the addition tracked with the price it was added at; then the cart's upselling screen
        // (its show tracked with the source "Add to cart") takes this screen's place.
        quantityPickerViewModel.cartItem.observe(this, cartItem -> {
            // An empty value, or one without a cart, is ignored.
            if (cartItem == null || cartItem.first == null) {
                return;
            }
            cartBackend = cartItem.first;
            CartManager.updateCart(cartItem.first);
            // After recreation, LiveData can hand back the last cart while pendingCartItem is null
            // again; this check then skips the tracking and the upselling screen still opens.
            if (pendingCartItem != null) {
                trackCartAddition(cartItem.first, cartItem.second);
            }
            startActivity(new Intent(this, UpsellingActivity.class).putExtra("ARG_SHOPPING_CART_ID", cartItem.first.id));
            // Finishing removes this screen, so back from upselling does not return to it.
            finish();
        });
        quantityPickerViewModel.cartState.observe(this, statusObserver);
        // A rejected addition shows the server's message; a failed request (no message) the
        // generic one.
        quantityPickerViewModel.cartError.observe(this, error -> {
            // An error is shown only while cartState is FAILED at that moment; in any other state
            // it is ignored.
            if (quantityPickerViewModel.cartState.getValue() != PagingState.FAILED) {
                return;
            }
            showErrorDialog(error != null && !TextUtils.isEmpty(error.toString()) ? error.toString()
                    : getString(R.string.something_went_wrong_please_try_again_later));
        });
    }

    @Override
    public final void onDestroy() {
        // Pairs with the registration in onStart; the check keeps unregister from running on an
        // activity that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    /**
     * An event without an order id is ignored. Otherwise its body is stored for later
     * confirmation, and checkout runs for the current cart with GooglePayCallbacks reporting back
     * to this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseOrderParams params) throws Throwable {
        Long purchaseOrderId = params.orderId;
        if (purchaseOrderId == null) {
            CoreApplication application = CoreApplication.instance;
            return;
        }

        purchaseOrderBody = params.body;
        long orderId = purchaseOrderId;
        PurchaseOrderBody purchaseOrderBody = this.purchaseOrderBody;
        CartManager.checkout(
                this, orderId, cartBackend, purchaseOrderBody, null,
                new GooglePayCallbacks(this)
        );
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Only data URIs with the payment scheme are handled. The flag is cleared before the
        // redirect is passed on, so the next onResume does not open order history.
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            if ("vivinopayment2".equals(uri.getScheme())) {
                awaitingPaymentResult.set(false);
                paymentHandler.onRedirect(uri, purchaseOrderFull);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (awaitingPaymentResult.get()) {
            GooglePayHelper.openOrderHistory(this);
        }
    }

    @Override
    public final void onStart() {
        // The check avoids registering twice, which EventBus rejects with an exception when
        // onStart runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final StatusParams params) {
        // The main intent is used only in the Cancelled branch. There its clear-task flags make
        // the main screen the new root of the task.
        final Intent mainIntent = new Intent();
        mainIntent.setClassName(this, "com.soltator.activities.MainActivity");
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // New or Confirmed opens order confirmation with params.text; Cancelled opens the order's
        // details; any other status opens order history.
        if (Status.New.equals(params.status) || Status.Confirmed.equals(params.status)) {
            GooglePayHelper.openOrderConfirmation(this, cartBackend,
                    purchaseOrderBody, purchaseOrderFull, paymentHandler,
                    cartBackend.id, payResultHolder, addressFormat, params.text,
                    true, true, null
            );
        } else if (Status.Cancelled.equals(params.status)) {
            hideProgress();

            final Intent historyIntent = new Intent();
            historyIntent.setClassName(this, "com.soltator.elbevik.activities.OrderHistoryDetailsActivity");
            historyIntent.putExtra("purchase_id", params.text);

            // startActivities stacks the intents in order, so the details screen sits on top of
            // the main screen and back returns to main.
            final Intent[] intents = new Intent[2];
            intents[0] = mainIntent;
            intents[1] = historyIntent;

            startActivities(intents);
            supportFinishAfterTransition();
        } else {
            GooglePayHelper.openOrderHistory(this);
        }
    }
}
